/*
 * Runs the "meet in the middle" map screen, where two people each search for a place in their own
 * field and the screen marks both places and the point between them. Typed text goes through a
 * debounced search launched on the lifecycle scope. Chosen places are kept in pointA and pointB. A
 * route request stores origin and destination and asks the view model. Every route the view model
 * emits is drawn through drawRoute, which clears the map, adds the markers again, draws the
 * polyline and then refreshes the button. GoogleMap is only usable after onMapReady, so map calls
 * made before then are guarded or skipped.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.listeners.AppDefaults
import base.BindingClickListener
import app.listeners.LoadState
import app.listeners.MapActivityBase
import com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener
import com.google.maps.android.PolyUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.hm.admanagerx.isOnline
import app.binding.ParkingFormBinding
import app.dialogs.RouteMiddleDialog
import extensions.loadMapFragment
import app.core.Analytics.logEvent
import insets.applySystemBarInsets
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.callbacks.LocationSearchCoroutine
import app.callbacks.SearchTextDebouncer
import app.callbacks.LocationUpdateCallback
import app.callbacks.MeetMiddleActionRunner
import app.callbacks.MeetMiddleClickListener
import app.callbacks.MeetMiddleListener
import app.callbacks.MeetMiddleMapListener
import app.callbacks.MeetMiddleSearchWatcher
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.NewRoute
import maps.moveCameraTo
import maps.toLocation
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.KeyboardVisibilityListener
import app.binding.adLayout
import app.binding.btnCurrentLocation
import app.binding.btnSetRoute
import app.binding.cvPoints
import app.binding.etDestination
import app.binding.etOrigin
import app.binding.ibClearMap
import app.binding.ibMapType
import app.binding.ivBack
import app.binding.ivCancel
import app.binding.pbLoadingPoint
import app.binding.pbMap
import app.binding.tvMapDescription
import app.binding.tvTitle
import app.data.viewmodel.NearbyPlacesRepository as PaywallFragment
import app.ui.getLocationMarkerBitmap
import app.ui.getScaledBitmap
import app.ui.hideKeyboard
import app.ui.showToastSafely
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd

class MeetMiddleActivity : MapActivityBase(), OnMapReadyCallback {
    companion object {
        const val ZERO_INDEX = 0
        const val REQUEST_CODE = 0
        const val ZERO_STATE = 0

        /**
         * Adds a marker with its icon scaled to 80 by 80, titled with title. Nothing is added when
         * position is null.
         */
        @JvmStatic
        fun addMarkerWithIcon(
            activity: MeetMiddleActivity,
            map: GoogleMap,
            position: LatLng?,
            iconRes: Int,
            title: String
        ) {
            if (position != null) {
                val options = MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(getScaledBitmap(activity, iconRes, 80, 80))).title(title)
                map.addMarker(options)
            }
        }
    }

    /**
     * Built lazily, so the first read of binding, in onCreate, creates the views before
     * setContentView is called.
     */
    val binding by lazy { MeetMiddleActionRunner(this, 0).invoke() as ParkingFormBinding }

    /** The search results' list adapter last filled. */
    var placeAdapter: adapters.PlaceAdapter? = null
    val viewModel: PaywallFragment by viewModel()

    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationUpdateCallback
    lateinit var mMap: GoogleMap

    /**
     * The places chosen for the two people. A null point clears that person's field and hides the
     * route button in updateButtonState.
     */
    @JvmField var pointA: LatLng? = null
    @JvmField var pointB: LatLng? = null
    /**
     * The endpoints of the last route request sent while online. They are set in requestRoute, and
     * the routeState collector passes them back into drawRoute.
     */
    var origin: LatLng? = null
    var destination: LatLng? = null

    @JvmField var route: NewRoute? = null

    var middlePoint: LatLng? = null

    @JvmField var pendingRouteJob: Job? = null
    @JvmField var secondaryRouteJob: Job? = null
    /**
     * routePending is set by showSelectionDialog. drawRoute reads it and then asks for the route
     * again with the same endpoints.
     */
    var routePending = false
    var routeInProgress = false

    /**
     * Becomes ROUTING once a polyline is drawn, which switches the route button's label away from
     * the "mark location" text.
     */
    @JvmField var navigationState = LoadState.IDLE
    val startTextWatcher = MeetMiddleSearchWatcher(this, 0)
    val destTextWatcher = MeetMiddleSearchWatcher(this, 1)

    /**
     * When permission is granted but the map is not ready yet, nothing happens here. Moving to the
     * user's location then waits for the action that onMapReady posts.
     */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT > 34) enableEdgeToEdge()
        binding.root.applySystemBarInsets(this)

        // Counts one more opening of this feature only when online and not premium. For example, a
        // stored count of 3 becomes 4.
        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        binding.pbMap.loadMapFragment(this, this)
        with(binding.toolbar) {
            (tvTitle as TextView).text = getString(R.string.meet_in_middle)
            (ivBack as ImageView).setOnClickListener(MeetMiddleClickListener(this@MeetMiddleActivity, 1))
        }

        KeyboardVisibilityListener.addKeyboardToggleListener(this, binding.root, MeetMiddleListener(this))

        with(binding) {
            etOrigin.addTextChangedListener(startTextWatcher)
            etDestination.addTextChangedListener(destTextWatcher)
            ibMapType.setOnClickListener(MeetMiddleClickListener(this@MeetMiddleActivity, 2))
            tvMapDescription.setImageResource(MapActivityBase.getMapTypeIcon())
            btnCurrentLocation.setOnClickListener(BindingClickListener(10, this@MeetMiddleActivity, this))
            btnSetRoute.icon = null
            updateButtonState()
            btnSetRoute.setOnClickListener(MeetMiddleClickListener(this@MeetMiddleActivity, 3))
            // Wires the widgets. Setting the route button's text through setOriginText and
            // setDestinationText detaches the search watchers first, so that programmatic text
            // does not start a search.
            ibClearMap.setOnClickListener(BackCloseOrLinkClickListener(cvPoints, 19))
            (toolbar.ivCancel as ImageView).setOnClickListener(MeetMiddleClickListener(this@MeetMiddleActivity, 0))
        }

        lifecycleScope.launch {
            // Every emission hides the loading bar. A null route then leaves the map as it is.
            viewModel.routeState.collect { newRoute ->
                setLoadingVisible(false)
                if (newRoute != null) drawRoute(origin, destination, newRoute)
            }
        }

        with(viewModel.remoteConfig) {
            showBannerAd(
                "MeetInMiddle",
                meetInMiddleBanner,
                binding.adLayout.flBanner as FrameLayout,
                adaptiveBannerId
            )
            observeRemoteAdConfig("MeetInMiddle", meetMiddleInter, insideInterId)
        }

        logEvent("Show_Module_Meet in Middle", "Meet in Middle screen shown")
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(p0: GoogleMap) {
        // Stores the map and marks it ready before anything else, because handlePermissionResult
        // and moveToCurrentLocation return early until isMapReady is true.
        mMap = p0
        isMapReady = true
        MapActivityBase.applyMapStyle(p0)
        mMap.mapType = AppDefaults.defaultCount ?: 2
        attachCameraIdleListener(mMap)
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.setOnMapClickListener(MeetMiddleMapListener(this, 0))
        // Runs the runner only once the map view can take it, which is after the callback returns.
        postWhenReady(binding.pbMap, { MeetMiddleActionRunner(this, 3).invoke() }, null)
    }

    /** Where the camera goes once a route is drawn: the middle point. */
    val focusLocation: LatLng? get() = middlePoint

    /** Asks again for the route that was wanted while the last one was loading. */
    fun retryRouteRequest(start: LatLng?, end: LatLng?) {
        if (start != null && end != null) requestRoute(start, end)
    }

    /** The debounced search of a person's field (SearchTextDebouncer), on this screen's scope. */
    fun launchSearch(text: android.text.Editable?, mode: Int): Job =
        lifecycleScope.launch { SearchTextDebouncer(this@MeetMiddleActivity, text, mode).invoke() }

    /** Places matching [query] for person A ([isPersonA]) or B, shown in that person's result list. */
    suspend fun searchLocation(query: String, isPersonA: Boolean) {
        // Mode 0 searches for person A and mode 1 for person B.
        LocationSearchCoroutine(this, query, if (isPersonA) 0 else 1).run()
    }

    /**
     * Redraws every marker from the current fields. clear() removes all markers and polylines, so
     * each one has to be added again. mMap must already be set, or the lateinit read throws.
     */
    fun updateMarkers(center: LatLng?) {
        mMap.clear()

        targetLocation?.let {
            MapActivityBase.addMarkerWithIcon(mMap, it, getLocationMarkerBitmap(this))
        }

        // Add the new marker for Point A on the map
        pointA?.let { addMarkerWithIcon(this, mMap, it, R.drawable.ic_marker_a, "Point A") }

        // Add the new marker for Point B on the map
        pointB?.let { addMarkerWithIcon(this, mMap, it, R.drawable.ic_marker_b, "Point B") }

        // Add the new marker for the middle point on the map
        middlePoint?.let { addMarkerWithIcon(this, mMap, it, R.drawable.ic_marker, "Middle Point") }

        // Move the camera to the specified location
        center?.let { moveCamera(it) }
    }

    /**
     * Stores the route even when it has no encoded polyline. In that case nothing is drawn and the
     * button does not change.
     */
    fun drawRoute(start: LatLng?, end: LatLng?, etaResponse: NewRoute) {
        this.route = etaResponse
        val encodedPolyline = etaResponse.polyline?.encodedPolyline
        encodedPolyline?.let {
            val decodedPolyline = PolyUtil.decode(it)
            // Clearing removes the old route and markers, so the user marker and the three point
            // markers are added again before the new polyline goes on top.
            mMap.clear()

            targetLocation?.let { location ->
                MapActivityBase.addMarkerWithIcon(mMap, location, getLocationMarkerBitmap(this))
            }

            // Re-add Point A, Point B, and Middle Point markers
            pointA?.let { point -> addMarkerWithIcon(this, mMap, point, R.drawable.ic_marker_a, "Point A") }

            pointB?.let { point -> addMarkerWithIcon(this, mMap, point, R.drawable.ic_marker_b, "Point B") }

            middlePoint?.let { point -> addMarkerWithIcon(this, mMap, point, R.drawable.ic_marker, "Middle Point") }

            // Draw the route polyline
            mMap.addPolyline(
                PolylineOptions().addAll(decodedPolyline).color(getUserSelectedMapTypeColor()).width(markerPadding)
                    .geodesic(true)
            )

            // Move the camera after clearing the map
            focusLocation?.let { location -> moveCamera(location, 12f) }

            navigationState = LoadState.ROUTING
            updateButtonState()

            // A route was requested while this one was loading
            if (routePending) {
                routeInProgress = false
                retryRouteRequest(start, end)
            }
        }
    }

    /**
     * When offline, this shows a toast and returns before origin and destination are changed, so
     * any earlier route endpoints stay as they were.
     */
    fun requestRoute(start: LatLng, end: LatLng) {
        val context = this@MeetMiddleActivity

        if (!isOnline(this)) {
            val errorNoInternet = getString(R.string.no_internet_connection)
            showToastSafely(context, errorNoInternet)
            return
        }
        origin = start
        destination = end
        viewModel.fetchNewRoute(origin = start, dest = end)
    }

    /**
     * The route button shows only when both points are set, and the cancel icon shows when at
     * least one is. A missing point also empties its field, and the watcher is detached while that
     * happens.
     */
    fun updateButtonState() {
        with(binding) {
            val canSetRoute = pointA != null && pointB != null
            btnSetRoute.isVisible = canSetRoute
            (toolbar.ivCancel as ImageView).isVisible = pointA != null || pointB != null
            if (pointA == null) {
                setOriginText("")
                btnSetRoute.isVisible = false
            }
            if (pointB == null) {
                setDestinationText("")
                btnSetRoute.isVisible = false
            }
            // In ROUTING the label depends on how far origin is from the user's location, measured
            // by Location.distanceTo in metres. At 600 m the label is "preview navigation", and at
            // 300 m it is "start navigation". If either location is unknown, the label falls back
            // to preview.
            btnSetRoute.text = when (navigationState) {
                LoadState.ROUTING ->
                    if (origin != null && targetLocation != null) {
                        val curr = origin!!.toLocation()
                        val sour = targetLocation!!.toLocation()
                        val distance = curr.distanceTo(sour)
                        if (distance > 550f) {
                            getString(R.string.preview_navigation)
                        } else {
                            getString(R.string.start_navigation)
                        }
                    } else {
                        getString(R.string.preview_navigation)
                    }

                else -> getString(R.string.mark_location_in_middle)
            }
        }
    }

    /**
     * The zoom is saved even when the map is not ready yet, so the next call that uses the default
     * zoom moves there.
     */
    fun moveCamera(currentLatLng: LatLng, zoom: Float = defaultZoom) {
        defaultZoom = zoom
        if (::mMap.isInitialized) mMap.moveCameraTo(currentLatLng, defaultZoom)
    }


    /**
     * Detaches the watcher so that setText does not start a search, puts the cursor at the end of
     * the text, and then attaches the watcher again. The destination version below works the same
     * way.
     */
    fun setOriginText(text: String) {
        val cursorPos = text.length
        binding.etOrigin.removeTextChangedListener(startTextWatcher)
        binding.etOrigin.setText(text)
        binding.etOrigin.setSelection(cursorPos)
        binding.etOrigin.addTextChangedListener(startTextWatcher)
    }

    fun setDestinationText(text: String) {
        val cursorPos = text.length
        binding.etDestination.removeTextChangedListener(destTextWatcher)
        binding.etDestination.setText(text)
        binding.etDestination.setSelection(cursorPos)
        binding.etDestination.addTextChangedListener(destTextWatcher)
    }

    override fun onDestroy() {
        // Stops location updates before teardown. The callback exists only after
        // moveToCurrentLocation has asked for updates.
        if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    /**
     * Uses the known user location when there is one. Otherwise it asks for high-accuracy updates
     * every 5 s, at most every 2 s, on the main looper.
     */
    fun moveToCurrentLocation() {
        if (!isMapReady || !::mMap.isInitialized) return
        if (targetLocation != null) {
            if (::mMap.isInitialized) {
                val currentLatLng = targetLocation!!
                moveCamera(currentLatLng, defaultZoom)
            }
        } else {
            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).apply {
                setMinUpdateIntervalMillis(2000)
            }.build()

            // Removes any earlier callback first so that only one update stream is active. Without
            // fine or coarse permission, no updates are requested and the camera stays where it
            // is.
            if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
            locationCallback = LocationUpdateCallback(this, 0)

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

    fun setLoadingVisible(isLoadingVisible: Boolean) {
        binding.pbLoadingPoint.visibility = if (isLoadingVisible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the keyboard and records whether a route is wanted after the current one loads.
     * drawRoute reads that flag.
     */
    fun showSelectionDialog(routePending: Boolean) {
        binding.root.hideKeyboard()
        this.routePending = routePending

        RouteMiddleDialog(
            this,
            MeetMiddleActionRunner(this, 1),
            MeetMiddleActionRunner(this, 2)
        ).show()
    }
}
