/*
 * Shows a map on which the user speaks a destination. The speech recogniser's answer comes back
 * through permissionLauncher, is geocoded on an IO coroutine and is drawn as a destination marker,
 * with the current place as the start. The map arrives asynchronously in onMapReady, so each map
 * use checks mMap first, and mapTypeChanged holds centring back until the map exists. Centring
 * goes to targetLocation when it is known; otherwise it requests fused location updates, whose
 * single callback is removed before each new request and on destroy. Ads load only after the view
 * model's fetchIfNeeded succeeds.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.binding.ActivityVoiceNavigationBinding
import extensions.loadMapFragment
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.speech.RecognizerIntent
import app.ui.ViewUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.hm.admanagerx.isOnline
import app.coroutines.CollectionUtils
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.callbacks.LocationUpdateCallback
import app.callbacks.VoiceNavigationClickListener
import app.callbacks.VoiceNavigationViewInitializer
import app.contract.PassThroughContract
import obraro.liveearthcam.livestreetview.R
import androidx.core.content.ContextCompat as ContextHelper
import app.data.viewmodel.NearbyViewModel
import app.core.Analytics
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.utils.loadAds
import obraro.liveearthcam.livestreetview.utils.loadNativeAd
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd
import org.koin.androidx.viewmodel.ext.android.viewModel

class VoiceNavigation : MapActivityBase(), OnMapReadyCallback {

    /**
     * Built by VoiceNavigationViewInitializer kind 1 and cast to the binding; it is first used by
     * setContentView in onCreate.
     */
    val binding by lazy {
        VoiceNavigationViewInitializer(this, 1).invoke() as ActivityVoiceNavigationBinding
    }
    /**
     * Assigned only in onMapReady; code that can run earlier checks isInitialized first.
     */
    lateinit var mMap: GoogleMap

    val viewModel: NearbyViewModel by viewModel()

    /**
     * Assigned in onCreate, before the map, and so before any centring, can exist.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * At most one callback is registered at a time.
     */
    private var locationCallback: LocationUpdateCallback? = null

    /**
     * Fused updates continue until they are removed, so they are removed here, before the activity
     * goes.
     */
    override fun onDestroy() {
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy()
    }


    /** The speech recognizer's answer: its first text is looked up as the place to go to. */
    val permissionLauncher = registerForActivityResult(PassThroughContract()) { result ->
        onSpeechResult(result as ActivityResult)
    }

    /**
     * When permission is granted, centring runs only after the map is ready; before that,
     * onMapReady centres on its own. A denial is handed to the base class.
     */
    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            if (mapTypeChanged == false) return
            centerOnCurrentLocation()
        } else {
            super.handlePermissionResult(false)
        }
    }

    /**
     * The running geocode lookup; a new speech result cancels it, so only the newest lookup goes
     * on to showSpokenPlace.
     */
    var searchHelper: Job? = null

    /**
     * Reapplies the map type from AppDefaults.defaultCount, falling back to 2 (GoogleMap's
     * satellite type). Before the map exists it does nothing.
     */
    override fun onSetupViews() {
        if (::mMap.isInitialized) {
            mMap.mapType = AppDefaults.defaultCount ?: 2
        }
    }


    /**
     * The map fragment loads asynchronously and reports to onMapReady; map actions are skipped
     * until then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) {
            enableEdgeToEdge()
        }
        with(binding.root) {
            ScopeResolver.applyWindowInsets(this, this@VoiceNavigation)
        }

        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        binding.mapContainer.loadMapFragment(this, this)
        with(binding.toolbar) {
            (titleText as TextView).text = getString(R.string.voice_navigation)
            (backButton as ImageView).setOnClickListener(VoiceNavigationClickListener(this@VoiceNavigation, 0))
        }

        with(binding) {
            voiceButton.setOnClickListener(VoiceNavigationClickListener(this@VoiceNavigation, 1))
            locationButton.setOnClickListener(VoiceNavigationClickListener(this@VoiceNavigation, 2))
            mapTypeIcon.setImageResource(getMapTypeIcon())
            // As SwitchClickListener kind 12 does (that hub is out of the build).
            mapTypeButton.setOnClickListener { showMapTypePicker(ivMapType) }
            with(bottomPanel) {
                val button = actionButton as MaterialButton
                button.apply {
                    text = getString(R.string.start_navigation)
                    icon = getDrawable(R.drawable.ic_start_navigation)
                }
                (locationText as TextView).text = getString(R.string.selected_location)
                button.setOnClickListener(VoiceNavigationClickListener(this@VoiceNavigation, 3))
                (closeButton as ImageView).setOnClickListener {
                    button.text = getString(R.string.start_navigation)
                    button.icon = getDrawable(R.drawable.ic_start_navigation)
                    (locationText as TextView).text = getString(R.string.selected_location)
                    closeButton.visibility = View.GONE
                }
            }
        }

        // Ads load only in the success callback, and the native ad only for non-premium users. The
        // failure callback hides both ad containers.
        lifecycleScope.launch {
            viewModel.fetchIfNeeded(this@VoiceNavigation, {

                loadAds()

                if (!isPremium) {

                    loadNativeAd(

                        context = this@VoiceNavigation,

                        adId = viewModel.screenConfig.googleNative,

                        nativeAdContainer = binding.adLayout.nativeContainer,

                        frameLayoutContainer = binding.adLayout.adFrame,

                        adMobLayoutStyle = viewModel.screenConfig.adMobLayoutStyle,

                        remoteLayout = viewModel.screenConfig.voiceNavigationNative
                    )
                }
            }, {
                binding.adLayout.nativeContainer.visibility = View.GONE
                binding.adLayout.adFrame.visibility = View.GONE })
        }


        // The banner and interstitial setup read screenConfig here, separately from the fetch
        // launched above.
        val screenConfig = viewModel.screenConfig

        showBannerAd(
            screenName = "VoiceNavigation",
            isRemoteEnabled = screenConfig.voiceNavigationBanner,
            container = binding.adLayout.adFrame as FrameLayout,
            bannerId = screenConfig.adaptiveBannerId
        )

        observeRemoteAdConfig(
            tag = "VoiceNavigation",
            showInterstitial = screenConfig.voiceNavigationInter,
            adId = screenConfig.insideInterId
        )

        Analytics.logEvent("Show_Module_Voice Navigation", "Voice Navigation screen shown")
    }

    companion object {
        const val initialValue = 0
    }


    /**
     * Marks the map as ready, which lets centring proceed, and applies the UI settings and map
     * type. It then wires the camera-idle listener and the satellite and terrain cards, and
     * centres through postDeferred on the map container.
     */
    override fun onMapReady(p0: GoogleMap) {
        mMap = p0
        mapTypeChanged = true
        configureMapUi(p0)
        mMap.mapType = AppDefaults.defaultCount ?: 2

        attachCameraIdleListener(mMap)
        with(binding) {
            bindMapTypeClicks(
                incPlus = satelliteCard,
                incMinus = terrainCard,
                googleMap = mMap
            )
            postDeferred(
                mapContainer,
                { centerOnCurrentLocation() },
                null
            )
        }
    }


    /**
     * Stores the zoom as defaultZoom even before the map exists, so later moves use it.
     */
    fun moveCamera(lng: LatLng, zoom: Float) {
        defaultZoom = zoom
        if (::mMap.isInitialized) {
            CollectionUtils.moveCamera(mMap, lng, defaultZoom)
        }
    }

    /**
     * Each call resets the zoom to 15. A known targetLocation is used directly. Otherwise, with
     * fine or coarse permission granted (0 is PERMISSION_GRANTED), updates are requested and
     * handled by callback kind 3. With neither permission nothing happens.
     */
    fun centerOnCurrentLocation() {
        if (mapTypeChanged == false) return
        if (::mMap.isInitialized) {
            defaultZoom = 15.0f
            if (targetLocation != null) {
                if (::mMap.isInitialized) {
                    moveCamera(targetLocation!!, defaultZoom)
                }
            } else if (ContextHelper.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == 0 ||
                ContextHelper.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == 0
            ) {
                // Priority 100 is high accuracy, asking for updates every 5 s and at most every 2
                // s. The request from an earlier call is removed before the new one is added.
                val locationRequest = LocationRequest.Builder(100, 5000L).apply {
                    setMinUpdateIntervalMillis(2000L)
                }.build()
                locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
                val callback = LocationUpdateCallback(this, 3)
                locationCallback = callback
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    callback,
                    Looper.getMainLooper()
                )
            }
        }
    }

    /** My place and the spoken place: the navigation runs between them. */
    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null

    /** Speech is asked for once my place can be had (the location permission granted). */
    val speechAvailable: Boolean get() = hasLocationPermission()

    /** The first recognised text is looked up (Geocoder) and shown as the place to go to. */
    fun onSpeechResult(result: ActivityResult) {
        // A cancelled recognition, or one that returned no text, does nothing, and the progress
        // view stays hidden.
        if (result.resultCode != RESULT_OK) return
        val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: return
        setProgressVisible(true)
        searchHelper?.cancel()
        searchHelper = lifecycleScope.launch(Dispatchers.IO) {
            val found = try {
                // Geocoder blocks, hence the IO dispatcher; only one best match is asked for. A
                // lookup error and a lookup with no match both become null, which shows the
                // not-found toast.
                Geocoder(this@VoiceNavigation, Locale.getDefault()).getFromLocationName(spoken, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            // Switches back to the main thread because showSpokenPlace changes views and the map.
            withContext(Dispatchers.Main) { showSpokenPlace(spoken, found) }
        }
    }

    /**
     * Hides the progress view in both outcomes. The start point is targetLocation at this moment,
     * which is null if no fix has arrived yet.
     */
    fun showSpokenPlace(spoken: String, address: Address?) {
        setProgressVisible(false)
        if (address == null) {
            ViewUtils.showToastSafely(this, getString(R.string.no_location_found))
            return
        }
        val place = LatLng(address.latitude, address.longitude)
        startLatLng = targetLocation
        endLatLng = place
        // Falls back to the spoken text when the address has no first line.
        binding.bottomPanel.locationText.text = address.getAddressLine(0) ?: spoken
        binding.bottomPanel.closeButton.visibility = View.VISIBLE
        // Clears every earlier marker, then draws the start marker if it is known and the
        // destination marker scaled by getScaledBitmap with 100 and 105.
        runOnMap {
            clear()
            targetLocation?.let { MapActivityBase.addMarkerWithIcon(this, it, ViewUtils.getLocationMarkerBitmap(this@VoiceNavigation)) }
            MapActivityBase.addMarkerWithIcon(this, place, ViewUtils.getScaledBitmap(this@VoiceNavigation, R.drawable.ic_marker, 100, 105))
        }
        // The camera moves to the destination at the current defaultZoom.
        moveCamera(place, defaultZoom)
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Runs the block with the map as its receiver, and silently skips it before onMapReady.
     */
    fun runOnMap(block: GoogleMap.() -> Unit) {
        if (::mMap.isInitialized) {
            mMap.block()
        }
    }
}
