/*
 * Adapts Retrofit's callback to two lambdas, so exactly one of them runs for each call.
 */
package app.data.network

import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlacesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The nearby places answer: a body to [onLoaded]; a failure, an error code or no body to [onFailed]. */
class NearbyPlacesResponseCallback(
    private val onFailed: (Throwable) -> Unit,
    private val onLoaded: (Any?) -> Unit
) : Callback<NearbyPlacesResponse> {
    override fun onResponse(call: Call<NearbyPlacesResponse>, response: Response<NearbyPlacesResponse>) {
        val body = response.body()
        // A non-2xx code or a missing body both go to onFailed, with the HTTP reason phrase as the
        // message, such as "Not Found" for a 404.
        if (response.isSuccessful && body != null) onLoaded(body) else onFailed(Throwable(response.message()))
    }

    override fun onFailure(call: Call<NearbyPlacesResponse>, t: Throwable) = onFailed(t)
}
