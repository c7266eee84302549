package app.data.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import app.ui.AdsManager
import app.cam.storage.LocationDao
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.response.AltitudeNew
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.LiveCamsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StreetViewViewModel(
    val altitudeRepository: RemoteConfigRepository,
    val placesRepository: LocationDao,
    val timezoneRepository: AdsManager,
    private val locationRepository: CountryRepository,
    val preferences: PreferenceStore
) : ViewModel() {

    private val _nearbyPlacesStatus = MutableLiveData<DataStatus?>()

    val timezoneStatus = MutableLiveData<DataStatus?>()

    private val _altitudeStatus = MutableLiveData<AltitudeNew?>()

    /** The reply for the last fetched point. */
    val altitudeStatus: androidx.lifecycle.LiveData<AltitudeNew?> get() = _altitudeStatus

    /** The altitude of the last fetched point in metres (the last result; none or a failure reads 0). */
    val altitudeData: androidx.lifecycle.LiveData<Double> = _altitudeStatus.map { it?.results?.lastOrNull()?.elevation ?: 0.0 }

    /** The app's remote ad settings, read by the tool screens for their banners. */
    val banner: RemoteConfigRepository get() = altitudeRepository

    private val _streetViewStatus = MutableLiveData<DataStatus?>()

    val locationStatus = MutableLiveData<Boolean>()

    private val placeStatus = MutableLiveData<DataStatus?>()

    val recentLocations = mutableListOf<String?>()

    val selectedLocation = MutableLiveData<String?>(null)

    /** Ids of the recent cams selected (long press on a recent row). */
    val selectedCamIds = HashSet<String>()

    fun isCamSelected(camId: String?): Boolean = camId in selectedCamIds

    /** Deletes every recent cam, then runs [onDone] on the main thread. */
    fun deleteAllHistory(onDone: () -> Unit) = deleteRecents(null, onDone)

    /** Deletes the selected recent cams, then runs [onDone] on the main thread. */
    fun deleteSelectedHistory(onDone: () -> Unit) = deleteRecents(selectedCamIds.toList(), onDone)

    /** Deletes the given recent cams, then runs [onDone] on the main thread. */
    fun deleteAllRecentCams(items: List<CamerasObject>?, onDone: () -> Unit) = deleteRecents(items.orEmpty().mapNotNull { it.cam_id }, onDone)

    private fun deleteRecents(camIds: List<String>?, onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            if (camIds == null) altitudeRepository.localStore.deleteRecentCams() else camIds.forEach { altitudeRepository.localStore.deleteRecentCam(it) }
            kotlinx.coroutines.withContext(Dispatchers.Main) { onDone() }
        }
    }

    /** All live cams of the "CamsDataFirebase" node (CamsDataListener), and the node itself. */
    val camsData = MutableLiveData<ArrayList<CamerasObject>>()
    val liveCamsData = MutableLiveData<LiveCamsData>()

    /** Starts listening to the cams node. */
    fun setupApp() {
        viewModelScope.launch(Dispatchers.IO) { AppSetupJob(this@StreetViewViewModel, 0).execute() }
    }

    /** The Dashboard's names: its settings repository, the cams count badge, the rating stamp. */
    val dashboardPrefManager: RemoteConfigRepository get() = altitudeRepository
    val didNativeLoaded: MutableLiveData<ArrayList<CamerasObject>> get() = camsData
    fun markRatingShown() {
        viewModelScope.launch(Dispatchers.IO) { AppSetupJob(this@StreetViewViewModel, 3).execute() }
    }

    /** The Dashboard's post-launch job left: keeps the house-ads node ("CustomAds") synced. */
    fun sendAnalyticsData() {
        viewModelScope.launch(Dispatchers.IO) { AppSetupJob(this@StreetViewViewModel, 2).execute() }
    }

    /** The saved location chosen as home (setting "home_location"), null when none is. */
    val homeLocation = MutableLiveData<LocationModel?>()
    val showLoading: LiveData<LocationModel?> get() = homeLocation

    /** Makes [location] the home location. */
    fun saveLocation(location: LocationModel) {
        viewModelScope.launch(Dispatchers.IO, block = SaveLocationCoroutine(this, location, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /** Reads the home location again from the setting and the saved locations. */
    fun fetchDashboardData() {
        viewModelScope.launch(Dispatchers.IO) {
            val homeId = AppSetupJob(this@StreetViewViewModel, 1).execute() as Int
            homeLocation.postValue(placesRepository.getLocations().first().firstOrNull { it.id == homeId })
        }
    }

    /** The Dashboard's start-up loading: the cams node and the home location. */
    fun populateImportantDataAfterLaunch() {
        setupApp()
        fetchDashboardData()
    }

    /**
     * Starts as Neutral so observers can tell "nothing sent yet" from a result.
     */
    val feedbackStatus = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val feedbackFlow: StateFlow<DataStatus> = feedbackStatus

    init {
        // Recent locations load off the main thread, so the list can still be empty, or filling,
        // when the screen first reads it.
        viewModelScope.launch(Dispatchers.IO) {
            recentLocations.addAll(placesRepository.getRecentLocations())
        }
    }

    /** Sends the feedback form (SubmitFeedbackCoroutine) off the main thread; the outcome lands in feedbackStatus. */
    @Suppress("UNCHECKED_CAST")
    fun submitFeedback(
        rating: Int?, appCrash: String?, appStuck: String?, mapNotWorking: String?, sensorsNotWorking: String?,
        liveLocationNotWorking: String?, liveCamerasNotWorking: String?, tooManyAds: String?, problem: String?, context: Context
    ) {
        viewModelScope.launch(Dispatchers.IO, block = SubmitFeedbackCoroutine(this, rating, appCrash, appStuck, mapNotWorking,
            sensorsNotWorking, liveLocationNotWorking, liveCamerasNotWorking, tooManyAds, problem, context, null)
            as suspend CoroutineScope.() -> Unit)
    }

    /** Oxygen level of a point comes from its elevation: the fix is marked found and its altitude asked. */
    fun fetchOxygenData(lat: Double, lng: Double) {
        locationStatus.value = true
        fetchAltitude(LatLng(lat, lng), "")
    }

    fun fetchAltitude(location: LatLng, accessToken: String) {
        try {
            // The query is "latitude,longitude", for example "51.5,-0.12"; latitude comes first
            // here.
            altitudeRepository.fetchAltitude("${location.latitude},${location.longitude}")
                .enqueue(object : Callback<AltitudeNew> {
                    override fun onResponse(call: Call<AltitudeNew>, response: Response<AltitudeNew>) {
                        // A reply without a body, including an error status, posts null rather
                        // than a failure value.
                        _altitudeStatus.postValue(response.body())
                    }

                    override fun onFailure(call: Call<AltitudeNew>, t: Throwable) {
                        // On failure the message travels inside AltitudeNew with a null first
                        // field, so observers check that field to tell failure from data.
                        _altitudeStatus.postValue(AltitudeNew(null, t.message))
                    }
                })
        } catch (e: Exception) {
            // Catches errors thrown while building or enqueuing the call, before any callback can
            // run.
            _altitudeStatus.postValue(AltitudeNew(null, e.message))
        }
    }
}
