/*
 * Shows a Google map of the user's place and of tapped points, each with an address found by
 * reverse geocoding. The map arrives asynchronously through onMapReady, which stores it in mMap.
 * Until then loadMap, moveCameraTo and onSetupViews do nothing, so calls made earlier are dropped
 * rather than queued. onMapReady then asks for location permission, and a grant runs the
 * initializer with selector 2. showMyLocation updates the map and then looks up the selected
 * point's address on the IO dispatcher.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.callbacks.LiveSatelliteClickListener
import app.callbacks.LiveSatelliteMapCallback
import app.callbacks.LiveSatelliteMapCallback2
import app.callbacks.LiveSatelliteMapClickListener
import app.callbacks.LiveSatelliteViewInitializer
import app.core.Analytics.logEvent
import app.dashboard.pricing.RemoteConfigRepository
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import com.calnotec.revenuecat.sdk.AddressCallback
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import databinding.ActivityLiveSatelliteViewBinding
import extensions.loadMapFragment
import insets.applySystemBarInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.reverseGeocode
import org.koin.android.ext.android.inject

/**
 * The live satellite map (written from its callers: app/callbacks/LiveSatellite*, SwitchClickListener
 * kind 7): my place on the map with its address, a tapped point with its address, the traffic
 * layer, the map type, a zoom reset, the tool screen's banner and interstitial.
 */
class LiveSatelliteViewActivity : MapActivityBase(), OnMapReadyCallback {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The binding and the location client both come from the same initializer class, chosen by its
     * selector number; each is created once, on first access.
     */
    val binding: ActivityLiveSatelliteViewBinding by lazy { LiveSatelliteViewInitializer(this, 0).invoke() as ActivityLiveSatelliteViewBinding }
    val fusedLocationClient: FusedLocationProviderClient by lazy { LiveSatelliteViewInitializer(this, 1).invoke() as FusedLocationProviderClient }
    val remoteConfigLazy: Lazy<RemoteConfigRepository> = inject()
    /**
     * Set only in onMapReady; every reader checks isInitialized first, because reading it before
     * the map is ready throws.
     */
    lateinit var mMap: GoogleMap
    /**
     * The zoom level applyZoom uses; as a JvmField it is a plain public field that outside code
     * can read and change.
     */
    @JvmField var zoom = 15f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarInsets(this)
        binding.frame.loadMapFragment(this, this)
        binding.backButton.setOnClickListener(LiveSatelliteClickListener(this, 2))
        binding.zoomCard.setOnClickListener(LiveSatelliteClickListener(this, 0))
        binding.trafficCard.setOnClickListener(LiveSatelliteClickListener(this, 1))
        binding.ivMapType.setImageResource(getMapTypeIcon())
        binding.mapTypeCard.setOnClickListener { showMapTypePicker(binding.ivMapType) }
        LiveSatelliteViewInitializer(this, 3).invoke()
        logEvent("Show_Module_Satellite", "Live satellite view shown")
    }

    override fun onSetupViews() {
        if (!::mMap.isInitialized) return
        // When no map type is stored, the map falls back to satellite.
        mMap.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
        loadMap(LiveSatelliteMapCallback(this, 2))
    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map
        mapTypeChanged = true
        configureMapUi(map)
        applyMapType(map)
        attachCameraIdleListener(map)
        map.setOnMapClickListener(LiveSatelliteMapClickListener(this))
        // Permission is requested only after mMap is set, so whatever runs after a grant finds the
        // map ready.
        requestLocationPermissions()
    }

    override fun onLocationPermissionResult(granted: Boolean) {
        // On a denial the base class handles the refusal.
        if (granted) LiveSatelliteViewInitializer(this, 2).invoke() else super.onLocationPermissionResult(false)
    }

    /** Runs [block] with the map once it is ready; before that nothing happens. */
    fun loadMap(block: (Any?) -> Any) {
        if (::mMap.isInitialized) block(mMap)
    }

    fun applyZoom() {
        // Without a selected point nothing moves; with one, the camera animates to it at the
        // current zoom, 15 unless changed.
        selectedLocation?.let { moveCameraTo(it, zoom) }
    }

    fun moveCameraTo(target: LatLng, zoom: Float) {
        if (::mMap.isInitialized) app.maps.animateCameraTo(mMap, target, zoom)
    }

    /** My last place, or a fresh fix when there is none. */
    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        // The last known location can succeed with null when no fix is cached; the callback with
        // selector 3 receives that value as it is.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { LiveSatelliteMapCallback(this, 3).invoke(it) }
            .addOnFailureListener(LiveSatelliteMapClickListener(this))
    }

    @SuppressLint("MissingPermission")
    fun requestCurrentLocation() {
        // Asks for a single high-accuracy fix; the null cancellation token means this request
        // cannot be cancelled from here.
        fusedLocationClient.getCurrentLocation(
            CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_HIGH_ACCURACY).build(), null
        ).addOnSuccessListener { LiveSatelliteMapCallback(this, 1).invoke(it) }
    }

    /** The shown point (my place when [isCurrentLocation]) on the map, then its address below. */
    fun showMyLocation(isCurrentLocation: Boolean) {
        // The map update runs even when selectedLocation is null; only the address lookup below
        // needs a point, and it stops without one.
        loadMap { LiveSatelliteMapCallback2(isCurrentLocation, this).invoke(it) }
        val point = selectedLocation ?: return
        val callback = AddressCallback(this, LiveSatelliteMapCallback2(this, isCurrentLocation))
        // Geocoding runs on the IO dispatcher so the main thread is not blocked; the lifecycle
        // scope cancels it when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            reverseGeocode(this@LiveSatelliteViewActivity, point.latitude, point.longitude, lifecycleScope, callback)
        }
    }
}
