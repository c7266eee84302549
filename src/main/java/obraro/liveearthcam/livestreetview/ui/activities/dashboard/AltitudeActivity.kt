/*
 * Lets the user pick a point on a map and shows its altitude and address. A point comes from a map
 * tap, from the locate button's last known location, or from a searched address. Each point is
 * marked, reverse geocoded into the subtitle and sent to the view model for an altitude. The
 * altitudeData result is kept raw and shown in metres or feet as the unit button sets.
 * mapTypeChanged, set in onMapReady, gates updateLocation so that nothing is drawn before the map
 * exists.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import androidx.activity.enableEdgeToEdge
import app.core.Analytics
import extensions.loadMapFragment
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import app.binding.AltitudeBinding
import app.coroutines.CollectionUtils
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd
import obraro.liveearthcam.livestreetview.utils.loadAds
import app.ui.showNoInternetDialog
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import location.getAddressFromLatLng
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.ViewUtils
import app.data.viewmodel.StreetViewViewModel

class AltitudeActivity : MapActivityBase(), OnMapReadyCallback {

    private val binding by lazy { AltitudeBinding.inflate(layoutInflater) }
    private lateinit var mMap: GoogleMap
    /**
     * Kept unconverted so that each unit toggle converts from the same value instead of converting
     * a value that was already converted.
     */
    private var altitude = 0.0
    private var unit = "m"
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private val viewModel: StreetViewViewModel by viewModel()

    /**
     * On a grant the location is refreshed only when the map is ready; a denial goes to the base
     * class handling.
     */
    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            if (!mapTypeChanged) return
            updateLocation()
            return
        }
        super.handlePermissionResult(false)
    }

    override fun onSetupViews() {
        if (::mMap.isInitialized) {
            mMap.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
        }
    }

    override fun onAddressSelected(item: AddressModel) {
        binding.subtitleText.text = item.placeName
        // lat and lng must be non-null here, because the !! operators throw otherwise.
        val latLng = LatLng(item.lat!!, item.lng!!)
        withMap { map -> moveMapCamera(map, latLng) }
        fetchAltitude(latLng)
    }

    fun moveMapCamera(googleMap: GoogleMap, latLng: LatLng) {
        addMarkerWithIcon(googleMap, latLng, ViewUtils.getLocationMarkerBitmap(this))
    }

    fun updateLocation() {
        // Without a ready map the call does nothing, so taps on the locate button before
        // onMapReady are ignored.
        if (!mapTypeChanged || !::mMap.isInitialized) return
        targetLocation?.let { loc ->
            mMap.clear()
            moveMapCamera(mMap, loc)
            animateCamera(loc, defaultZoom)
            fetchAltitude(targetLocation!!)
            return
        }

        // No target yet: fall back to the last known location when permission is granted
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The stored location is then drawn and its altitude fetched in the same tap.
            fusedLocationClient.lastLocation.addOnSuccessListener { loc ->
                if (loc != null) {
                    // Storing the fix and calling again takes the branch above, so the fix is
                    // marked, zoomed to and measured. A null fix leaves the screen unchanged.
                    targetLocation = LatLng(loc.latitude, loc.longitude)
                    updateLocation()
                }
            }
        }
    }

    fun fetchAltitude(latLng: LatLng) {
        // A latitude or longitude of exactly 0.0 counts as no point, so such a point gets no card
        // and no request.
        if (isFinishing || latLng.latitude == 0.0 || latLng.longitude == 0.0) return
        binding.apply {
            altitudeCard.visibility = View.VISIBLE
            // The subtitle is blanked here, so a place name set by onAddressSelected is replaced
            // once the geocoded address arrives.
            subtitleText.text = ""
            nameView.text = "${getString(R.string.altitude)}:"
            // This placeholder stays until the altitudeData observer calls setAltitude.
            altitudeValue.text = getString(R.string.calculating)
        }
        val scope = lifecycleScope
        val latitude = latLng.latitude
        val longitude = latLng.longitude
        getAddressFromLatLng(latitude, longitude, scope) { address ->
            binding.subtitleText.text = address
        }
        viewModel.fetchAltitude(latLng, getString(R.string.altitude_Api))

    }

    fun setAltitude(alt: Double) {
        altitude = alt
        // Shows the stored value converted to the current unit, followed by the unit.
        binding.altitudeValue.text = "${ViewUtils.formatCount(convertDistance(alt, unit))} $unit"
    }

    /**
     * Runs the block only when the map is assigned; otherwise the block is dropped, not queued.
     */
    fun withMap(c: (GoogleMap) -> Unit) {
        if (::mMap.isInitialized) {
            c(mMap)
        }
    }

    fun animateCamera(latLng: LatLng, zoom: Float) {
        defaultZoom = zoom
        if (::mMap.isInitialized) {
            CollectionUtils.moveCamera(mMap, latLng, defaultZoom)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (ViewUtils.isOnline(this) && !isPremium) {
            prefs.putInt("feature_count", prefs.getInt("feature_count") + 1)
        }
        // The map fragment calls onMapReady on this activity once the map loads.
        binding.mapContainer.loadMapFragment(this, this)
        binding.header.apply {
            titleText.text = getString(R.string.altitude_finder)
            backButton.setOnClickListener { finish() }
        }
        val binding = binding
        setupSearchField(binding.searchField)

        binding.closeButton.setOnClickListener {
            binding.searchField.searchInput.setText("")
        }
        binding.settingButton.setOnClickListener {
            openAppSettings(null)
        }
        binding.unitButton.setOnClickListener {
            unit = if (unit == "m") "ft" else "m"
            setAltitude(altitude)
        }
        binding.mapButton.setOnClickListener { binding.mapLayer.visibility = View.VISIBLE }
        binding.locateButton.setOnClickListener { updateLocation() }

        viewModel.altitudeData.observe(this) { value ->
            setAltitude(value)
        }

        // When the device is offline, the dialog appears after 1000 ms, and ads are loaded later
        // from onResume once the network returns.
        if (!ViewUtils.isOnline(this)) {
            waitingForNetwork = true
            Handler(Looper.getMainLooper()).postDelayed({ showNoInternetDialog() }, 1000)
        }
        val config = viewModel.altitudeRepository
        showBannerAd("Altitude", config.altitudeBanner, binding.bannerContainer.adFrame as FrameLayout, config.adaptiveBannerId)
        observeRemoteAdConfig("Altitude", config.altitudeInter, config.insideInterId)
        Analytics.logEvent("Show_Module_Altitude", "Altitude screen shown")

    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map
        // Set after mMap is assigned, so the isInitialized checks and this flag agree by the time
        // updateLocation runs.
        mapTypeChanged = true
        applyMapType(map)
        mMap.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
        mMap.setOnMapClickListener { latLng ->
            targetLocation = latLng
            updateLocation()
        }
        // Applies the map type again once the container has laid out.
        postDeferred(binding.mapContainer, { onSetupViews() }, null)
    }

    private var waitingForNetwork = false
    override fun onResume() {
        super.onResume()
        // Loads ads only once, on the first resume that finds the network back after an offline
        // start.
        if (waitingForNetwork && ViewUtils.isOnline(this)) {
            waitingForNetwork = false
            loadAds()
        }
    }

}
