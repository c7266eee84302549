/*
 * Holds weather readings whose JSON keys are mapped to camelCase names through Gson's
 * SerializedName. A missing key keeps its zero default, so zero looks the same as absent.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class Main(

    @SerializedName("feels_like")
    val feelsLike: Double = 0.0,

    @SerializedName("humidity")
    val humidity: Int = 0,

    @SerializedName("pressure")
    val pressure: Int = 0,

    @SerializedName("temp")
    val temp: Double = 0.0,

    @SerializedName("temp_max")
    val tempMax: Double = 0.0,

    @SerializedName("temp_min")
    val tempMin: Double = 0.0
)
