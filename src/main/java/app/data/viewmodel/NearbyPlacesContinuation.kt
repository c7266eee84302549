/*
 * Starts an asynchronous nearby-places search for one point and routes its outcome back into a
 * NearbyPlacesRepository. Invoking it first sets nearbyPlacesStatus to Loading. It then queries
 * the repository's api with the place type, the point, the Mapbox token from resources and a limit
 * of 10. Loaded places go to onNearbyPlacesLoaded together with the original location, and errors
 * become a Failure status.
 */
package app.data.viewmodel

import android.content.Context
import app.data.network.NearbyPlacesResponseCallback
import app.coroutines.CollectionUtils
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.DataStatus

class NearbyPlacesContinuation (
    private val viewModel: NearbyPlacesRepository,
    private val location: LatLng,
    private val context: Context,
    private val placeType: String
) {
    operator fun invoke() {
        viewModel.nearbyPlacesStatus.value = DataStatus.Loading
        val repository = viewModel.repository

        val point = CollectionUtils.toLocation(location)
        val accessToken: String = context.getString(R.string.mapbox_access_token)
        val altitudeNewCallback =
            { places: Any? -> viewModel.onNearbyPlacesLoaded(location, places) }
        val errorCallback =
            { error: Throwable -> viewModel.nearbyPlacesStatus.value = DataStatus.Failure(error) }

        val nearbyPlacesResponseCallback =
            NearbyPlacesResponseCallback(errorCallback, altitudeNewCallback)

        // The access token is kept out of the log
        CollectionUtils.log("getNearbyPlaces")
        // Coordinates are sent longitude first, as Mapbox expects, so the point (51.5, -0.1) goes
        // as "-0.1,51.5".
        repository.api.getNearbyPlaces(
            placeType,
            "${point.longitude},${point.latitude}",
            accessToken,
            10
        ).enqueue(nearbyPlacesResponseCallback)
    }
}
