/*
 * Retrofit interface whose fetchAltitude sends the points as the locations query to v1/srtm90m,
 * relative to the base URL, and returns an unexecuted Call.
 */
package xk

import obraro.liveearthcam.livestreetview.data.response.AltitudeNew
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Open Topo Data elevation API: the altitude of "latitude,longitude" points. */
interface ElevationApi {
    @GET("v1/srtm90m")
    fun fetchAltitude(@Query("locations") locations: String): Call<AltitudeNew>
}
