/*
 * Retrofit interface whose getNearbyPlaces puts the place type into the path and sends proximity,
 * access token and result limit as query parameters; the returned Call runs only when the caller
 * executes or enqueues it.
 */
package xk

import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlacesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Mapbox geocoding searched by a place type near a point ("lng,lat"): the nearby places. */
interface PlacesApiService {
    @GET("geocoding/v5/mapbox.places/{type}.json")
    fun getNearbyPlaces(
        @Path("type") type: String,
        @Query("proximity") proximity: String,
        @Query("access_token") accessToken: String,
        @Query("limit") limit: Int
    ): Call<NearbyPlacesResponse>
}
