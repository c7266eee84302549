/*
 * Asks a routes endpoint, through Retrofit, for a route between two coordinates. It authenticates
 * with the API key stored in the app manifest's metadata. The key is read once at construction.
 * fetchRoute checks it first and reports a blank key through the callback without making a network
 * call. Otherwise fetchRoute builds a request body from the two LatLng values and enqueues the
 * call. Completion goes to a RouteCallback that wraps the caller's callback.
 */
package app.dashboard.pricing

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import camera.quirk.RouteCallback
import com.google.android.gms.maps.model.LatLng
import app.coroutines.CollectionUtils
import obraro.liveearthcam.livestreetview.data.model.LatLngValue
import obraro.liveearthcam.livestreetview.data.model.LocationLatLng
import obraro.liveearthcam.livestreetview.data.model.RouteLocation
import obraro.liveearthcam.livestreetview.data.model.RoutesRequestBody
import obraro.liveearthcam.livestreetview.data.response.GoogleDirectionsApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DirectionsClient(context: Context) {
    private val apiKey: String

    init {
        // Starts empty, so a missing package, missing metadata or missing entry leaves the key
        // blank. fetchRoute then turns the blank key into an IllegalStateException.
        var key = ""
        try {
            val ai: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val bundle = ai.metaData
            val apiKey = bundle?.getString("com.google.android.geo.API_KEY")
            if (apiKey != null) key = apiKey
        } catch (e: PackageManager.NameNotFoundException) {
            CollectionUtils.log("readMapsKey exception", "TESTING")
        }
        this.apiKey = key
    }

    fun fetchRoute(
        origin: LatLng,
        destination: LatLng,
        callback: (Any?, Throwable?) -> Unit
    ) {
        if (apiKey.isBlank()) {
            callback.invoke(null, IllegalStateException("Google Maps API key is not configured"))
            return
        }

        // A new Retrofit instance and service proxy are built on every call.
        val api = Retrofit.Builder()
            .baseUrl(network.ApiBaseUrls.routes)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GoogleDirectionsApi::class.java)

        // Origin and destination copy only latitude and longitude into the nested location objects
        // the request body expects.
        val requestBody = RoutesRequestBody(
            origin = RouteLocation(location = LocationLatLng(latLng = LatLngValue(latitude = origin.latitude, longitude = origin.longitude))),
            destination = RouteLocation(location = LocationLatLng(latLng = LatLngValue(latitude = destination.latitude, longitude = destination.longitude)))
        )

        // enqueue returns at once and the request runs asynchronously. The result reaches the
        // caller only through RouteCallback, which receives the callback and the value 14.
        api.computeRoutes(apiKey, requestBody).enqueue(RouteCallback(callback, 14))
    }
}
