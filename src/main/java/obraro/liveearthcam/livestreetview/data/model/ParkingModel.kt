package obraro.liveearthcam.livestreetview.data.model

/**
 * Row of the `parking` table; location is "latitude,longitude" text.
 */
data class ParkingModel(
    var id: Int = 0,
    var name: String = "",
    var location: String = "",
    var locationAddress: String = ""
) : java.io.Serializable
