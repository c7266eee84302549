package app.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cam.storage.LocationDao
import app.dashboard.pricing.DirectionsClient
import app.ui.AdsManager
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.response.NewRoute

/**
 * The location share screen's state: the home location (the saved location whose id is the
 * "home_location" setting), its saving, and routes from my place with their loading flag.
 */
class LocationViewModel(
    val locationDao: LocationDao,
    val preferences: AdsManager,
    val directions: DirectionsClient
) : ViewModel() {

    private val homeLocation = MutableLiveData<LocationModel?>(null)
    /** The home location, null while none is set or found. */
    val statusLiveData: LiveData<LocationModel?> = homeLocation

    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading

    /** The last route asked for: Loading, Route or Failure. */
    val routeState = MutableStateFlow<DataStatus>(DataStatus.Neutral)

    /** The saved locations list, all of them or those matching the last search (MyLocationsActivity). */
    val savedLocations = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    private var allLocations = ArrayList<LocationModel>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            locationDao.getLocations().collect { list ->
                // Kept for filtering before it is published, as LocationsCollector does.
                allLocations = ArrayList(list)
                savedLocations.value = DataStatus.Locations(list)
                val homeId = preferences.getInt("home_location")
                homeLocation.postValue(list.firstOrNull { it.id == homeId })
            }
        }
    }

    /**
     * Publishes the saved locations whose name or address holds [query] (case ignored), or all of
     * them for a blank query, as LocationFilter does.
     */
    fun filterLocations(query: String) {
        savedLocations.value = DataStatus.Locations(
            if (query.trim().isNotEmpty()) allLocations.filter {
                it.name.contains(query, true) || it.locationAddress.contains(query, true)
            } else allLocations
        )
    }

    /** Deletes [location] from the saved locations. */
    fun deleteLocation(location: LocationModel) {
        viewModelScope.launch(Dispatchers.IO) { locationDao.deleteLocation(location) }
    }

    /** Makes [location] the home location. */
    fun savePreferredLocation(location: LocationModel) {
        preferences.putInt("home_location", location.id)
        homeLocation.value = location
    }

    /** Asks for the route from [origin] to [destination]; the answer lands in routeState. */
    fun requestRoute(origin: LatLng, destination: LatLng) {
        loading.value = true
        routeState.value = DataStatus.Loading
        directions.fetchRoute(origin, destination) { route, error ->
            loading.value = false
            routeState.value = if (route != null) DataStatus.Route(route as NewRoute) else DataStatus.Failure(error)
        }
    }
}
