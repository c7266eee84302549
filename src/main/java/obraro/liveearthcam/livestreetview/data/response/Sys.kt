package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/** Country and sunrise/sunset (unix seconds) of the current weather reply. */
data class Sys(
    @SerializedName("country")
    val country: String = "",
    @SerializedName("sunrise")
    val sunrise: Long = 0,
    @SerializedName("sunset")
    val sunset: Long = 0
)
