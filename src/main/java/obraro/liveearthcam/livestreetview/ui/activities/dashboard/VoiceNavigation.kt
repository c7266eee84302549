package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.binding.ActivityVoiceNavigationBinding
import extensions.loadMapFragment
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.hm.admanagerx.isOnline
import activity.backpress.EdgeToEdgeHelper
import app.coroutines.moveTo
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import app.listeners.SwitchClickListener
import ek.JobHandle
import ek.launch
import app.callbacks.LocationUpdateCallback
import app.callbacks.VoiceNavigationClickListener
import app.contract.PassThroughContract
import obraro.liveearthcam.livestreetview.R
import p4.ContextHelper
import app.data.viewmodel.NearbyViewModel
import app.core.Analytics
import tm.ScopeResolver

class VoiceNavigation : MapActivityBase(), OnMapReadyCallback {

    val binding by lazy {
        ActivityVoiceNavigationBinding.inflate(layoutInflater)
    }
    lateinit var mMap: GoogleMap

    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[NearbyViewModel::class.java] }

    lateinit var fusedLocationClient: FusedLocationProviderClient


    val permissionLauncher = registerForActivityResult(PassThroughContract()) { isGranted ->
        handlePermissionResult(isGranted)
    }

    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            // The map type change flag is set in onMapReady, so before the map is ready a grant
            // does nothing.
            if (mapTypeChanged == false) return
            centerOnCurrentLocation()
        } else {
            super.handlePermissionResult(false)
        }
    }

    var searchHelper: JobHandle? = null

    override fun onSetupViews() {
        if (::mMap.isInitialized) {
            // Map type 2 is the fallback when no default is stored.
            mMap.mapType = AppDefaults.defaultCount ?: 2
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdgeHelper.enableEdgeToEdgePreVanillaIceCream(this)
        }
        with(binding.root) {
            ScopeResolver.applyInsets(this, this@VoiceNavigation)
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
            mapTypeButton.setOnClickListener(SwitchClickListener(12, this@VoiceNavigation, this))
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

        lifecycleScope.launch {
            viewModel.fetchIfNeeded(this@VoiceNavigation, {

                initAds()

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


        val screenConfig = viewModel.screenConfig

        showBannerAd(
            screenName = "VoiceNavigation",
            isRemoteEnabled = screenConfig.voiceNavigationBanner,
            container = binding.adLayout.adFrame as FrameLayout,
            bannerAdId = screenConfig.adaptiveBannerId
        )

        observeRemoteAdConfig(
            screenName = "VoiceNavigation",
            isEnabled = screenConfig.voiceNavigationInter,
            insideAdId = screenConfig.insideInterId
        )

        Analytics.logEvent("Show_Module_Voice Navigation", "Voice Navigation screen shown")
    }

    companion object {
        const val initialValue = 0
    }


    override fun onMapReady(p0: GoogleMap) {
        mMap = p0
        // The flag is set before any centering call, because centerOnCurrentLocation returns early
        // without it.
        mapTypeChanged = true
        configureMap(p0)
        mMap.mapType = AppDefaults.defaultCount ?: 2

        attachCameraIdleListener(mMap)
        with(binding) {
            bindMapTypeClicks(
                satelliteView = satelliteCard,
                terrainView = terrainCard,
                googleMap = mMap
            )
            // Centering is posted to run after the map container is laid out, so the camera move
            // sees real view bounds.
            postDeferred(
                mapContainer,
                { centerOnCurrentLocation() },
                null
            )
        }
    }


    fun moveCamera(lng: LatLng, zoom: Float) {
        // The zoom is saved even when the map isn't ready yet, so later camera moves use it.
        defaultZoom = zoom
        if (::mMap.isInitialized) {
            mMap.moveTo(lng, defaultZoom)
        }
    }

    /**
     * A chosen target takes priority over the device location; with neither permission granted
     * nothing happens.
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
                // s. Each call adds a new request with a new callback, and none is removed here.
                val locationRequest = LocationRequest.Builder(100, 5000L).apply {
                    setMinUpdateIntervalMillis(2000L)
                }.build()
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    LocationUpdateCallback(this, 3),
                    Looper.getMainLooper()
                )
            }
        }
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * The block is skipped silently until the map is ready.
     */
    fun runOnMap(block: GoogleMap.() -> Unit) {
        if (::mMap.isInitialized) {
            mMap.block()
        }
    }
}
