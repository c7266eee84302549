/*
 * Immutable holder of a geometry type label and its list of coordinate doubles.
 */
package obraro.liveearthcam.livestreetview.data.model.nearby

data class Geometry(
    val coordinates: List<Double>,
    val type: String
)
