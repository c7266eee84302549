package obraro.liveearthcam.livestreetview.data.model

/**
 * Row of the `locations` table; location is "latitude,longitude" text.
 */
data class LocationModel(
    var id: Int = 0,
    var name: String = "",
    var location: String = "",
    var locationAddress: String = ""
)
