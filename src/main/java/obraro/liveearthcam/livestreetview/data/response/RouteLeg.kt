/*
 * One route leg; both distance in meters and duration may be null.
 */
package obraro.liveearthcam.livestreetview.data.response

data class RouteLeg(
    val distanceMeters: Int?,
    val duration: String?
)
