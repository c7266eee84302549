/*
 * Holds a latitude and longitude pair; either value may be null.
 */
package obraro.liveearthcam.livestreetview.data.response

data class Location(
    val lat: Double?,
    val lng: Double?
)
