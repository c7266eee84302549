/*
 * Retrofit interface for a current weather request at a latitude and longitude passed as text,
 * with the reply returned as raw JSON.
 */
package network

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** OpenWeatherMap current weather at a point. */
interface WeatherApi {
    @GET("data/2.5/weather")
    fun fetchWeather(@Query("lat") lat: String, @Query("lon") lon: String): Call<JsonObject>
}
