/*
 * A Retrofit callback that ends every request with exactly one call to callback, where one of the
 * two arguments is always null. On Android, Retrofit delivers both methods on the main thread.
 */
package camera.quirk

import obraro.liveearthcam.livestreetview.data.response.GoogleDirectionsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands a Routes API reply to [callback]: its first route, or the error (a failed call, a non-2xx reply, no route). */
class RouteCallback(
    private val callback: (Any?, Throwable?) -> Unit,
    private val kind: Int
) : Callback<GoogleDirectionsResponse> {
    override fun onResponse(call: Call<GoogleDirectionsResponse>, response: Response<GoogleDirectionsResponse>) {
        // A null body, a null route list and an empty route list all give null here.
        val route = response.body()?.routes?.firstOrNull()
        // Success needs both a 2xx status and a route, so a 200 reply with no routes still reaches
        // callback as an error that carries code 200.
        if (response.isSuccessful && route != null) callback(route, null)
        else callback(null, Throwable("Routes request failed: " + response.code() + " " + response.message()))
    }

    override fun onFailure(call: Call<GoogleDirectionsResponse>, t: Throwable) {
        callback(null, t)
    }
}
