/*
 * Immutable record for one place that nests a Geometry and a Properties object; it only holds
 * values and checks none of them.
 */
package obraro.liveearthcam.livestreetview.data.model.nearby

data class NearbyPlaceModel(
    val center: List<Double>,
    val geometry: Geometry,
    val id: String,
    val place_name: String,
    val place_type: List<String>,
    val properties: Properties,
    val relevance: Double,
    val text: String,
    val type: String
)
