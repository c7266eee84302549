/*
 * Lists nearby places of the type named in the "nearby_places_type" extra, and shows a bottom
 * sheet with a map for the one the user picks. Places come from the view model's nearbyPlaces flow
 * into the adapter. A pick goes through showPlaceOnMap, which marks the place and sets up the
 * route button. A route emitted by routeState is drawn over that map, and the button then switches
 * to starting navigation. Back first closes the sheet, and only a second press leaves the screen.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.NearbyPlacesAdapter as BenefitsCarousel
import app.binding.fftBottomSheet
import app.binding.ivBack
import app.binding.pbPlace
import app.binding.rvNearbyPlaces
import app.binding.tvTitle
import app.ui.getScaledBitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel as PlaceModel
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import com.google.maps.android.PolyUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.button.MaterialButton
import app.binding.ListBinding
import extensions.loadMapFragment
import insets.applySystemBarInsets
import kotlinx.coroutines.launch
import camera.capture.ActionBarBinding
import app.callbacks.LocationUpdateCallback
import listeners.MapClickListener
import app.callbacks.NearbyPlaceDetailsClickListener
import app.callbacks.NearbyPlaceObserver
import app.callbacks.NearbyPlaceViewInitializer
import listeners.SheetClickListener
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.data.response.NewRoute
import obraro.liveearthcam.livestreetview.ui.activities.showImage
import maps.moveCameraTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.data.viewmodel.NearbyPlacesRepository as PaywallFragment

class NearbyPlaceDetailsActivity : MapActivityBase(), OnMapReadyCallback {
    companion object {
        const val ZERO_INDEX = 0
    }

    val binding by lazy { NearbyPlaceViewInitializer(this, 0).invoke() as ListBinding }

    val viewModel: PaywallFragment by viewModel()

    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationUpdateCallback
    lateinit var mMap: GoogleMap

    var cachedLocation: LatLng? = null
    var place: NearbyPlaceModel? = null
    /**
     * Filled from the intent in onCreate and left empty when the extra is missing.
     */
    var placesType = ""
    lateinit var adapter: BenefitsCarousel

    override fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            if (!isMapReady) return
            moveToCurrentLocation()
        } else {
            super.handlePermissionResult(false)
        }
    }

    override fun onSetupViews() {
        binding.let {
            // Map type 2 is used when no type has been selected yet
            if (::mMap.isInitialized) mMap.mapType = AppDefaults.defaultCount ?: 2
        }
    }

    /**
     * While the sheet is open, back only hides it and returns without calling the base handler.
     */
    override fun handleBackPress() {
        // Close the open bottom sheet before leaving the screen
        if (binding.fftBottomSheet.root.visibility == View.VISIBLE) {
            binding.fftBottomSheet.root.visibility = View.GONE
            return
        }
        super.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) enableEdgeToEdge()
        binding.root.applySystemBarInsets(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        (binding.fftBottomSheet.container as FrameLayout).loadMapFragment(this, this)
        intent?.getStringExtra("nearby_places_type")?.let {
            placesType = it
        }

        with(binding.toolbar) {
            (tvTitle as TextView).text = "$placesType ${getString(R.string.nearby)}"
            (ivBack as ImageView).setOnClickListener(NearbyPlaceDetailsClickListener(this@NearbyPlaceDetailsActivity, 0))
        }

        adapter = BenefitsCarousel(NearbyPlaceObserver(this, 0))
        adapter.onCountChanged = NearbyPlaceObserver(this, 1)
        adapter.distanceCalculator = NearbyPlaceObserver(this, 2)
        binding.rvNearbyPlaces.layoutManager = LinearLayoutManager(this)
        binding.rvNearbyPlaces.adapter = adapter

        lifecycleScope.launch {
            // Each emitted list replaces the adapter's contents.
            viewModel.nearbyPlaces.collect { places -> adapter.submitList(places) }
        }

        with(binding.fftBottomSheet) {
            (primaryView as CardView).setOnClickListener(
                NearbyPlaceDetailsClickListener(this@NearbyPlaceDetailsActivity, 3)
            )
            with(childBinding as ActionBarBinding) {
                (primaryView as MaterialButton).apply {
                    text = getString(R.string.set_route)
                    icon = getDrawable(R.drawable.ic_start_navigation)
                }
                (secondaryView as ImageView).setOnClickListener(SheetClickListener(this, 1))
            }
        }

        lifecycleScope.launch {
            // Every route emission, including null, goes through drawRoute, so the progress
            // indicator is hidden on each result.
            viewModel.routeState.collect { newRoute -> drawRoute(newRoute) }
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(p0: GoogleMap) {
        mMap = p0
        // Marks the map as ready, which moveToCurrentLocation and handlePermissionResult need
        // before they do anything.
        isMapReady = true
        MapActivityBase.applyMapStyle(p0)
        attachCameraIdleListener(mMap)
        mMap.uiSettings.isMapToolbarEnabled = false
        with(binding.fftBottomSheet) {
            bindMapTypeClicks(secondaryView as CardView, tertiaryView as CardView, mMap)
            mMap.setOnMapClickListener(MapClickListener(this@NearbyPlaceDetailsActivity, 9))
        }

        postWhenReady(binding.fftBottomSheet.container as FrameLayout, NearbyPlaceViewInitializer(this, 1), null)
    }

    /**
     * Adds the polyline on top of what is already on the map, without clearing it. Nothing is
     * drawn when the polyline is null or empty or when the map is not ready.
     */
    fun drawRoute(route: NewRoute?) {
        val encodedPolyline = route?.polyline?.encodedPolyline
        if (!encodedPolyline.isNullOrEmpty()) {
            val decodedPolyline = PolyUtil.decode(encodedPolyline)
            if (::mMap.isInitialized) {
                mMap.addPolyline(
                    PolylineOptions().addAll(decodedPolyline).color(getUserSelectedMapTypeColor()).width(markerPadding)
                        .geodesic(true)
                )
            }
        }
        setProgressVisible(false)
        val setRoute = (binding.fftBottomSheet.childBinding as ActionBarBinding).primaryView as MaterialButton
        // A null route puts back the "set route" label and keeps the bar's current click action.
        if (route == null) {
            setRoute.text = getString(R.string.set_route)
            return
        }
        setRoute.text = getString(R.string.start_navigation)
        setRoute.setOnClickListener(NearbyPlaceDetailsClickListener(this, 2))
    }

    /** The repository the location callback searches with, and the type it searches. */
    val nearbyRepositoryLazy: Lazy<PaywallFragment> get() = lazyOf(viewModel)
    /**
     * Creates a new Lazy around the view model, which already exists, on each read.
     */
    val placeType: String get() = placesType

    /** A chosen place on the map card: its marker, the camera on it, the route bar to it. */
    fun showPlaceOnMap(map: GoogleMap, item: PlaceModel) {
        // For a center of [13.4, 52.5], the point becomes LatLng(52.5, 13.4).
        place = item
        // Coordinates come as [longitude, latitude].
        val point = LatLng(item.center[1], item.center[0])
        cachedLocation = point
        binding.fftBottomSheet.root.visibility = View.VISIBLE
        // Clearing removes any earlier place marker and route, and then the user marker and the
        // new place marker are added.
        map.clear()
        targetLocation?.let { MapActivityBase.addMarkerWithIcon(map, it, app.ui.getLocationMarkerBitmap(this)) }
        map.addMarker(MarkerOptions().position(point).title(item.text)
            .icon(BitmapDescriptorFactory.fromBitmap(getScaledBitmap(this, R.drawable.ic_marker, 100, 105))))
        map.moveCameraTo(point, defaultZoom)
        // The sheet must have a child binding here, or the non-null assertion throws. The label
        // and click action are reset so that a route drawn for an earlier place does not carry
        // over.
        val bar = binding.fftBottomSheet.childBinding!!
        bar.root.visibility = View.VISIBLE
        (bar.primaryView as MaterialButton).text = getString(R.string.set_route)
        bar.primaryView.setOnClickListener(NearbyPlaceDetailsClickListener(this, 1))
    }

    /** The camera back on my place. */
    fun recenterMap() {
        targetLocation?.let { if (::mMap.isInitialized) mMap.moveCameraTo(it, defaultZoom) }
    }

    fun setProgressVisible(isLoadingVisible: Boolean) {
        binding.pbPlace.showImage(isLoadingVisible)
    }

    override fun onDestroy() {
        if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    fun moveToCurrentLocation() {
        if (!isMapReady || !::mMap.isInitialized) return
        // Sets zoom 15 on every call, before the location check, so later camera moves use it too.
        defaultZoom = 15f
        val currentLatLng = targetLocation
        if (currentLatLng != null) {
            if (::mMap.isInitialized) mMap.moveCameraTo(currentLatLng, defaultZoom)
            return
        }
        // Without a known location, it asks for high-accuracy updates every 5 s, at most every 2
        // s. Any earlier callback is removed first, and updates are asked for only if fine or
        // coarse permission is granted.
        val locationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 2000
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }
        if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
        locationCallback = LocationUpdateCallback(this, 1)
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.getMainLooper()
            )
        }
    }
}
