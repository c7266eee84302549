/*
 * Holds one elevation value with its dataset name and optional location.
 */
package obraro.liveearthcam.livestreetview.data.response

data class Result(
    val dataset: String,
    val elevation: Double,
    val location: Location?
)
