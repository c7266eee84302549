package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/** One weather condition of the current weather reply (its group name in [main]). */
data class Weather(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("main")
    val main: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("icon")
    val icon: String = ""
)
