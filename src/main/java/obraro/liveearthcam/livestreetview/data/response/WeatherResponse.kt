package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/** The current weather reply (OpenWeatherMap data/2.5/weather); dt in unix seconds, timezone in seconds from UTC. */
data class WeatherResponse(
    @SerializedName("coord")
    val coord: Coord = Coord(),
    @SerializedName("weather")
    val weather: List<Weather> = emptyList(),
    @SerializedName("main")
    val main: Main = Main(),
    @SerializedName("wind")
    val wind: Wind = Wind(),
    @SerializedName("clouds")
    val clouds: Clouds = Clouds(),
    @SerializedName("dt")
    val dt: Long = 0,
    @SerializedName("sys")
    val sys: Sys = Sys(),
    @SerializedName("timezone")
    val timezone: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
