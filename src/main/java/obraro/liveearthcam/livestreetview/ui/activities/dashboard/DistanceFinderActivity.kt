/*
 * Measures the straight-line distance between two points that the user picks on a Google map,
 * either by tapping the map or by choosing a search suggestion. Both paths go through
 * handleMarkerPlaced, which uses selectedPointCount as a small state machine: 1 stores point A, 2
 * stores point B, draws a line and computes metres, and any higher value only shows a message
 * until the refresh button resets it. onMapReady stores the map and sets mapTypeChanged. Until
 * then, requestLastLocation and a granted permission result do nothing, and the other map actions
 * show "Map not ready yet.". The user's fix is cached in currentLocation2 and copied into the base
 * class's currentLocation.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import androidx.activity.enableEdgeToEdge
import app.core.Analytics
import extensions.loadMapFragment
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import app.binding.DistanceFinderBinding
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.hm.admanagerx.isOnline
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import geo.animateCameraTo
import geo.toLocation
import insets.applyWindowInsetsForKeyboard
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import androidx.core.content.ContextCompat as PermissionCompat
import app.ui.ViewUtils
import viewmodels.AddressSearchViewModel

/**
 * [DistanceFinderActivity] allows users to:
 * 1. Search & select a location.
 * 2. Tap two points on the map to measure the distance between them.
 * 3. View the distance in the selected unit.
 *
 * Relies on Google Maps and FusedLocationProviderClient.
 */
class DistanceFinderActivity() : MapActivityBase(), OnMapReadyCallback {

    /**
     * Last fix from the location provider; while non-null, requestLastLocation centres on it
     * without asking the provider again.
     */
    private var currentLocation2: LatLng? = null
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null
    private var distanceMeters: Double = 0.0
    private var map: GoogleMap? = null
    /**
     * 1 before any point, 2 after point A, 3 after point B. Only the first two branches increment
     * it, so it never passes 3, and only refresh sets it back to 1.
     */
    private var selectedPointCount = 1
    /**
     * Passed to convertDistance and written after the number, so the text reads like "<number>
     * km".
     */
    private var unit = "km"
    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }
    private val binding by lazy { DistanceFinderBinding.inflate(layoutInflater) }
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this)[AddressSearchViewModel::class.java]
    }

    /**
     * If permission is granted before the map is ready, nothing happens here; onMapReady then
     * requests a location itself. A denial is passed to the base class.
     */
    override fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            if (!mapTypeChanged) {
                return
            }
            requestLastLocation()
            return
        }
        super.onLocationPermissionResult(false)
    }

    override fun onSetupViews() {
        if (isFinishing || isDestroyed) return
        if (map != null) {
            // Uses AppDefaults.defaultCount when it is set and satellite when it is null; this
            // runs from the map-type button.
            map?.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
        } else {
            showToast("Map not ready yet.")
        }
    }

    /**
     * Called when an address is selected from the suggestions.
     * It hides the keyboard, places a marker and moves the camera to the selected address.
     */
    override fun onAddressSelected(address: AddressModel) {
        // Hide the keyboard.
        val suggestions = binding.searchBar.resultList
        val inputMethodManager =
            suggestions.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(suggestions.windowToken, 0)

        // Convert the AddressModel to LatLng.
        val position = LatLng(address.lat ?: 0.0, address.lng ?: 0.0)
        // The base location is updated even if the activity is finishing, because that check comes
        // after this line.
        currentLocation = position

        if (isFinishing || isDestroyed) return

        if (map != null) {
            // A chosen suggestion counts as one of the two points, exactly like a map tap, so
            // picking two addresses also measures a distance.
            handleMarkerPlaced(position)
            moveCameraTo(position, defaultZoom)
        } else {
            showToast("Map not ready yet.")
        }
    }

    /**
     * Places a marker at the specified [position] on the map.
     *
     * @param position The LatLng coordinates to place the marker.
     * @param drawableRes The drawable used as the marker icon.
     */
    private fun moveToMarker(position: LatLng, drawableRes: Int) {
        if (isFinishing || isDestroyed) return

        // Safe to interact with UI
        val googleMap = map
        if (googleMap != null) {
            // Draws the marker icon scaled to 60 by 90 before adding it at position.
            MapActivityBase.addMarkerWithIcon(
                googleMap,
                position,
                ViewUtils.getScaledBitmap(this, drawableRes, 60, 90)
            )
            return
        }
        showToast("Map not ready yet.")
    }

    private fun onLocationReceived(location: Location) {
        if (isFinishing || isDestroyed) return

        currentLocation2 = LatLng(location.latitude, location.longitude)
        // Both the local cache and the base class's currentLocation receive the new fix before
        // centring.
        currentLocation = currentLocation2
        centerOnLocation()
    }

    /**
     * Moves the map camera to the last known location.
     *
     * Uses the cached location in [currentLocation2] when available; otherwise, if a location
     * permission is granted, asks [FusedLocationProviderClient.getLastLocation] for it.
     */
    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        // Does nothing until onMapReady has run.
        if (!mapTypeChanged || map == null) return // safety check

        // Fast path: if we already have a cached location, just center.
        if (currentLocation2 != null) {
            currentLocation = currentLocation2
            centerOnLocation()
            return
        }

        // Ensure required runtime permission(s) are present.
        val hasFine = PermissionCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasCoarse = PermissionCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Without fine or coarse permission it returns silently, with no toast.
        if (!hasFine && !hasCoarse) {
            return
        }

        // A null last location (no cached fix) does nothing. On failure, currentLocation2 is still
        // null (otherwise the fast path would have returned), so centerOnLocation shows the
        // no-location toast.
        locationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                location?.let { onLocationReceived(it) }
            }
            .addOnFailureListener {
                centerOnLocation()
            }
    }

    /**
     * Handles marker placement based on current selected points.
     * After the second point the distance is shown; further taps only show a message.
     */
    private fun handleMarkerPlaced(position: LatLng) {

        // For example, tapping A, then B, then a third point runs branches 1, 2 and else in that
        // order.
        when (selectedPointCount) {
            1 -> {
                startPoint = position
                moveToMarker(position, R.drawable.ic_dist_marker_a)
                selectedPointCount++
            }

            2 -> {
                endPoint = position
                moveToMarker(position, R.drawable.ic_dist_marker_b)
                selectedPointCount++
                with(binding) {
                    tvLatA.text = startPoint?.latitude.toString()
                    tvLngA.text = startPoint?.longitude.toString()
                    tvLatB.text = endPoint?.latitude.toString()
                    tvLngB.text = endPoint?.longitude.toString()
                    // The refresh button appears only once both points exist.
                    toolbar.refreshButton.visibility = View.VISIBLE
                }

                if (startPoint != null && endPoint != null) {
                    // Draws a line between the two selected points.
                    val drawLine: (GoogleMap) -> Unit = {
                        it.addPolyline(PolylineOptions().add(startPoint!!, endPoint!!))
                    }
                    // The line is drawn only when the map is available, but the distance below is
                    // still computed and shown.
                    if (!isFinishing && !isDestroyed) {
                        val googleMap = map
                        if (googleMap != null) {
                            drawLine(googleMap)
                        } else {
                            showToast("Map not ready yet.")
                        }
                    }

                    val startLocation = startPoint!!.toLocation()
                    val endLocation = endPoint!!.toLocation()

                    // distanceBetween writes the distance in metres to index 0; a one-element
                    // array is enough because the bearings only go to indexes 1 and 2 when the
                    // array is longer.
                    val distanceArray = FloatArray(1)
                    Location.distanceBetween(
                        startLocation.latitude,
                        startLocation.longitude,
                        endLocation.latitude,
                        endLocation.longitude,
                        distanceArray
                    )
                    // The float result is widened to Double; for example, 1523.7 m stays 1523.7
                    // before unit conversion.
                    distanceMeters = distanceArray[0].toDouble()
                    updateDistanceText()
                } else {
                    showToast("Please select both points again.")
                }
            }

            else -> {
                // A third or later tap keeps the distance visible and shows the "not more than 2
                // points" message; no marker is added.
                binding.distanceLayout.visibility = View.VISIBLE
                val message = getString(R.string.not_more_than_2_points)
                showToast(message)
            }
        }
    }

    /**
     * Moves the map's camera to the specified [position] with a given [zoom] level.
     *
     * @param position The target LatLng coordinates.
     * @param zoom The zoom level for the camera.
     */
    private fun moveCameraTo(position: LatLng, zoom: Float) {
        // The zoom is stored before the checks, so later calls that pass defaultZoom reuse it even
        // when this call moves nothing.
        defaultZoom = zoom

        if (isFinishing || isDestroyed) return

        val googleMap = map
        if (googleMap != null) {
            // Low-end devices jump straight to the position; others animate.
            if (ViewUtils.isLowEndDevice(this)) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, defaultZoom))
            } else {
                googleMap.animateCameraTo(position, defaultZoom)
            }
        } else {
            showToast("Map not ready yet.")
        }
    }

    /**
     * Requests the current location using the fused location provider.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // Needs either fine or coarse permission; with neither it returns silently.
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Balanced-power priority; the null cancellation token means the request cannot be
        // cancelled from here.
        val request = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
            .build()
        // Only success is handled: a null location or a failed task leaves the map where it is.
        locationClient.getCurrentLocation(request, null)
            .addOnSuccessListener { location: Location? ->
                location?.let { onLocationReceived(it) }
            }
    }

    /**
     * Centers the map on the user's current location if available.
     * If [currentLocation2] is null, shows a toast indicating no location found.
     */
    private fun centerOnLocation() {
        // Any exception here is swallowed, so a failed marker or camera call leaves the screen
        // unchanged.
        try {
            if (!isFinishing && !isDestroyed) {
                // With a cached fix, it adds the user-location marker and moves the camera at the
                // stored zoom, then returns; without one, it falls through to the no-location
                // toast.
                currentLocation2?.let { location ->
                    binding
                    if (!isFinishing && !isDestroyed) {
                        if (map != null) {
                            map?.let {
                                // Each call adds another marker; only the refresh button's
                                // map.clear removes them.
                                MapActivityBase.addMarkerWithIcon(it, location, ViewUtils.getLocationMarkerBitmap(this))
                            }
                            location.let {
                                moveCameraTo(it, defaultZoom)
                            }
                        } else {
                            showToast("Map not ready yet.")
                        }
                    }
                    return
                }
                showToast(getString(R.string.no_location_found))
            }
        } catch (e: Exception) {
        }
    }

    private fun updateDistanceText() {
        // Metres are converted to the current unit, then formatted by formatCount.
        val distanceVal = ViewUtils.formatCount(MapActivityBase.convertDistance(distanceMeters, unit))
        val distanceStr = "$distanceVal $unit"

        binding.run {
            tvDistance.text = distanceStr
            distanceLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Displays a Toast message if the activity is still active.
     *
     * @param message The message to display in the Toast.
     */
    fun showToast(message: String) {
        try {
            // Toasts are shown only while the activity is alive, and errors are printed rather
            // than thrown.
            if (!isFinishing && !isDestroyed) {
                ViewUtils.showToast(this, message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        // Applies window insets that account for the on-screen keyboard, so the search bar stays
        // reachable.
        binding.root.applyWindowInsetsForKeyboard(this)

        if (isOnline(this) && !isPremium) {
            // Same rule as on the other dashboard screens: +1 to "feature_count" per creation,
            // only when online and not premium.
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        // The map loads into mapContainer with this activity as its OnMapReadyCallback, so
        // onMapReady runs once it is ready.
        binding.mapContainer.loadMapFragment(this, this)

        with(binding.toolbar) {
            titleText.text = getString(R.string.dis_find)
            backButton.setOnClickListener { finish() }
        }

        setupSearchField(binding.searchBar)

        binding.apply {
            val hint = hintLayout
            hint.hintContainer.visibility = View.VISIBLE
            hint.hintContainer.visibility = View.VISIBLE
            hint.hintText.text = getString(R.string.distance_finder_hint_text)
            // The my-location button uses the cached fix first and asks the provider only if there
            // is none.
            myLocationButton.setOnClickListener { requestLastLocation() }
            toolbar.refreshButton.setOnClickListener {
                // Start a new measurement.
                selectedPointCount = 1
                startPoint = null
                endPoint = null
                // map.clear removes everything drawn: both point markers, the line and the
                // user-location marker.
                map?.clear()
                distanceLayout.visibility = View.GONE
                toolbar.refreshButton.visibility = View.GONE
            }
            mapTypeButton.setOnClickListener { onSetupViews() }
            hintCloseButton.setOnClickListener { hintLayout.hintContainer.visibility = View.GONE }
            helpButton.setOnClickListener { hintLayout.hintContainer.visibility = View.VISIBLE }
        }
        // Logs the screen as shown once per onCreate.
        Analytics.logEvent("Show_Module_Distance Finder", "Distance Finder screen shown")

    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Setting this flag lets requestLastLocation and a granted permission result go ahead from
        // now on.
        mapTypeChanged = true

        binding.run {
            map?.let { MapActivityBase.applyCommonUiSettings(it) }
            map?.let { MapActivityBase.disablePoiClickInTerrain(it) }
            map?.let { attachCameraIdleListener(it) }
            // Every map tap feeds the same point state machine as search selections.
            map?.setOnMapClickListener { position ->
                handleMarkerPlaced(position)
            }

            // Both location requests are handed to postDeferred on the map container instead of
            // running directly here.
            postDeferred(binding.mapContainer, {
                requestCurrentLocation()
            }, {
                requestLastLocation()
            })

        }

    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
