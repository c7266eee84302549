/*
 * A view model that holds the category list, the nearby search results and the route request state
 * as flows. loadNearbyPlaces fills the categories from string resources and records the screen's
 * current location. searchNearbyPlaces runs a search whose answer arrives in onNearbyPlacesLoaded.
 * fetchNewRoute launches the route request, whose states streetViewStatus carries and routeState
 * narrows to routes and failures.
 */
package app.data.viewmodel

import adapters.NearbyPlaceItem
import androidx.lifecycle.ViewModel
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.RemoteConfigRepository
import android.content.Context
import app.listeners.MapActivityBase
import com.google.android.gms.maps.model.LatLng
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlacesResponse
import obraro.liveearthcam.livestreetview.data.response.NewRoute

/**
 * The nearby places screens' state: the place categories (label and search of each) and my place
 * they are searched around.
 */
class NearbyPlacesRepository(
    val repository: PlacesApi,
    val streetViewRepository: DirectionsClient,
    val remoteConfig: RemoteConfigRepository
) : ViewModel() {

    /**
     * Written only here; screens read it through the read-only items.
     */
    private val categories = MutableStateFlow<List<NearbyPlaceItem>>(emptyList())
    val items: StateFlow<List<NearbyPlaceItem>> = categories

    /** The nearby places search: Loading, then Failure or the places found. */
    val nearbyPlacesStatus = MutableStateFlow<DataStatus>(DataStatus.Neutral)

    private val places = MutableStateFlow<List<NearbyPlaceModel>>(emptyList())
    /** The places of the searched type near the point searched around, nearest first. */
    val nearbyPlaces: StateFlow<List<NearbyPlaceModel>> = places

    /** Searches places of [placeType] around [location] (NearbyPlacesContinuation). */
    fun searchNearbyPlaces(location: LatLng, context: Context, placeType: String) {
        NearbyPlacesContinuation(this, location, context, placeType)()
    }

    /** The search's answer: its places listed. */
    fun onNearbyPlacesLoaded(location: LatLng, response: Any?) {
        // The response must be a NearbyPlacesResponse, or the cast throws; after the places are
        // set, the status returns to Neutral rather than a success state.
        places.value = (response as NearbyPlacesResponse).features
        nearbyPlacesStatus.value = DataStatus.Neutral
    }

    /** The street-view route request's state, as z_2 kind 13 sets it. */
    val streetViewStatus = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    /** Each route asked for once it comes, or null when it failed (so a failure after a failure still reaches the screen). */
    val routeState: Flow<NewRoute?> = streetViewStatus.filter { it is DataStatus.Route || it is DataStatus.Failure }
        .map { (it as? DataStatus.Route)?.data }

    /** Asks for the route from [origin] to [dest] (LoadStreetViewCoroutine: Loading, then the route or the failure). */
    fun fetchNewRoute(origin: LatLng, dest: LatLng) {
        // The route coroutine object is cast to a suspend block and launched in viewModelScope, so
        // it is cancelled when the view model is cleared.
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = LoadStreetViewCoroutine(this, origin, dest, null) as suspend CoroutineScope.() -> Unit)
    }

    /** The categories of the app's resources, and my place on the [activity] for their searches. */
    fun loadNearbyPlaces(activity: MapActivityBase) {
        // The two arrays pair by index, so titles needs at least as many entries as queries or the
        // map throws; for example, queries [atm, cafe] with titles [ATMs, Cafés] give two
        // categories.
        val queries = activity.resources.getStringArray(R.array.maptools_nearby_queries)
        val titles = activity.resources.getStringArray(R.array.maptools_nearby_titles)
        categories.value = queries.indices.map { NearbyPlaceItem(titles[it], queries[it]) }
        // The fix is stored on the activity as a LatLng for later searches; nothing else here
        // reacts to it.
        activity.requestCurrentLocation({ location -> activity.currentLocation = LatLng(location.latitude, location.longitude) })
    }
}
