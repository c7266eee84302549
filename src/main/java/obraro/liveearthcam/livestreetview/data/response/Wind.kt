package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/** Wind of the current weather reply. */
data class Wind(
    @SerializedName("speed")
    val speed: Double = 0.0,
    @SerializedName("deg")
    val deg: Int = 0
)
