package app.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import maps.ParkingState
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import viewmodel.StateMap
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import app.ui.AdsManager
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.RemoteConfigRepository
import app.cam.storage.LocationDao
import app.cam.storage.ParkingDao

class MainViewModel(

    /** DAO whose database holds the parking table. */
    val firebaseSource: ParkingDao,
    val settings: LocationDao,
    val mapRepository: DirectionsClient,
    /** Preferences holding the home location. */
    val preferences: AdsManager,
    private val favoritesRepository: RemoteConfigRepository
) : ViewModel() {

    val nearbyFlowState = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val nearbyFlow: StateFlow<DataStatus> = nearbyFlowState

    private var cams = ArrayList<Any>()
    
    val parkingFlowState = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val parkingFlow: StateFlow<DataStatus> = parkingFlowState

    private var parkingCams = ArrayList<Any>()
    
    val statusFlowState = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val statusFlow: StateFlow<DataStatus> = statusFlowState

    /** The saved home location (HomeLocationCollector), null until found. */
    internal val _statusLiveData = MutableLiveData<Any?>(null)

    /** The Dashboard's names: its settings repository and the home location it shows. */
    val dashboardPrefManager: RemoteConfigRepository get() = favoritesRepository
    val showLoading: androidx.lifecycle.LiveData<Any?> get() = _statusLiveData
    val homeLocation: androidx.lifecycle.LiveData<Any?> get() = _statusLiveData

    /** The rating dialog was shown now (elapsed real time), so the next one waits a day. */
    fun markRatingShown() = preferences.putLong("ratingShownTime", android.os.SystemClock.elapsedRealtime())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Parking rows stream into a private list and the saved parkings list (as ParkingCollector and
            // ParkingErrorHandler do); a failure is published as Failure.
            firebaseSource.getParkings()
                .catch {
                    parkingFlowState.value = DataStatus.Failure(it)
                }
                .onStart {
                    // Loading is set when collection starts.
                    parkingFlowState.value = DataStatus.Loading
                }
                .collect {
                    parkingCams = ArrayList(it as Collection<Any>)
                    parkingFlowState.value = DataStatus.Parking(it)
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Locations are collected into a separate private list.
            settings.getLocations()
                .catch {
                    // Unlike parking, a failure is published (as ErrorHandler does), so the saved locations screen shows it.
                    nearbyFlowState.value = DataStatus.Failure(it)
                }
                .onStart {
                    nearbyFlowState.value = DataStatus.Loading
                }
                .collect {
                    cams = ArrayList(it as Collection<Any>)
                    // Published as the saved locations list, as LocationsCollector does.
                    nearbyFlowState.value = DataStatus.Locations(it)
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The home location setting is read once at start, so later changes to it are not seen
            // by this collector.
            val check = preferences.getInt("home_location")
            // A second, separate subscription to the locations is opened here and handed to the
            // collector with that value.
            settings.getLocations().collect(HomeLocationCollector(check,1,this@MainViewModel))
        }
    }

    /** The parking screen's step; the screen saves the shown spot when it turns ADDRESS_READY. */
    val parkingState = MutableStateFlow(ParkingState.IDLE)

    private val mapStateFlow = MutableStateFlow<StateMap>(StateMap.Loading)
    /** The address look-up of the parking shown. */
    val mapState: StateFlow<StateMap> = mapStateFlow

    private val parkingQuery = MutableStateFlow("")

    /** The saved parkings, newest first, those whose name or address holds the search text. */
    val parkings: Flow<List<ParkingModel>> = firebaseSource.getParkings().combine(parkingQuery) { list, query ->
        list.filter { it.name.contains(query, true) || it.locationAddress.contains(query, true) }
    }

    /** Shows only the parkings whose name or address holds [query] (all when blank), as ParkingFilter does. */
    fun filterParkings(query: String) {
        parkingQuery.value = query
        @Suppress("UNCHECKED_CAST")
        val all = parkingCams as List<ParkingModel>
        parkingFlowState.value = DataStatus.Parking(if (query.trim().isNotEmpty()) all.filter {
            it.name.contains(query, true) || it.locationAddress.contains(query, true)
        } else all)
    }

    /** The address of the parking shown, once looked up. */
    val address = MutableStateFlow<String?>(null)

    /** Looks up the saved address of the parking named [name] for the parking card. */
    fun fetchAddressName(name: String, context: Context) {
        mapStateFlow.value = StateMap.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val found = firebaseSource.getParkingsByName(name).firstOrNull()?.locationAddress
            if (found.isNullOrEmpty()) {
                mapStateFlow.value = StateMap.Error(context.getString(obraro.liveearthcam.livestreetview.R.string.no_address_name_found))
            } else {
                address.value = found
                mapStateFlow.value = StateMap.Success(found)
            }
        }
    }

    /** Saves [parking] in the parking table. */
    fun saveParking(parking: ParkingModel) {
        viewModelScope.launch(Dispatchers.IO) { firebaseSource.insertParking(parking) }
    }

    /** Deletes [parking] from the parking table. */
    fun deleteParking(parking: ParkingModel) {
        viewModelScope.launch(Dispatchers.IO) { firebaseSource.deleteParking(parking) }
    }

    /** The saved locations (MyLocationsActivity): all of them, or those matching the last search. */
    val savedLocations: StateFlow<DataStatus> get() = nearbyFlow

    /** Publishes the saved locations whose name or address holds [query] (case ignored), all for a blank one, as LocationFilter does. */
    fun filterLocations(query: String) {
        @Suppress("UNCHECKED_CAST")
        val all = cams as List<LocationModel>
        nearbyFlowState.value = DataStatus.Locations(if (query.trim().isNotEmpty()) all.filter {
            it.name.contains(query, true) || it.locationAddress.contains(query, true)
        } else all)
    }

    /** Deletes [location] from the saved locations. */
    fun deleteLocation(location: LocationModel) {
        viewModelScope.launch(Dispatchers.IO) { settings.deleteLocation(location) }
    }

    /** The location share screen's names: the home location, its saving, and the route request's loading flag. */
    @Suppress("UNCHECKED_CAST")
    val statusLiveData: androidx.lifecycle.LiveData<LocationModel?> get() = _statusLiveData as androidx.lifecycle.LiveData<LocationModel?>
    val isLoading: Flow<Boolean> get() = statusFlow.map { it is DataStatus.Loading }

    /** Makes [location] the home location: its id under "home_location", then the location shown. */
    fun savePreferredLocation(location: LocationModel) {
        preferences.putInt("home_location", location.id)
        _statusLiveData.value = location
    }

    /** Launches the route request between the two points on the IO dispatcher. */
    fun requestRoute(origin: LatLng, dest: LatLng) {
        // Each call starts an independent coroutine; earlier requests are not cancelled.
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = LoadLocationCoroutine(this@MainViewModel, origin, dest, null)
            as suspend CoroutineScope.() -> Unit)
    }
}
