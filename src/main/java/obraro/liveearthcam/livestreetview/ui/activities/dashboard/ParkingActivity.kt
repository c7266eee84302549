/*
 * Lets the user mark a parking spot on the map and navigate back to it. onMapReady stores the map
 * and, when online, calls requestCurrentLocation, which centres on a parking picked in
 * ParkingListActivity if one is waiting, else on the current location, registering location
 * updates when none is known yet. Tapping the map sets selectedLocation and fills the action card
 * with its address; Park here goes through parkingState to saveSelectedParking, which stores that
 * point with the card's address. Saved parkings from the view model become markers, and the
 * navigate button gives directions to the selected point or else to shownParking.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.core.Analytics
import extensions.loadMapFragment
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.hm.admanagerx.isOnline
import databinding.LayoutParkingActivityBinding
import geo.moveCamera
import geo.toLocation
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import location.getAddressFromLatLng
import app.listeners.AppDefaults
import app.listeners.MapActivityBase
import maps.ParkingState
import insets.ScopeResolver
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.gms.maps.model.MarkerOptions
import app.ui.ViewUtils
import app.data.viewmodel.MainViewModel
import viewmodel.StateMap

class ParkingActivity : MapActivityBase(), OnMapReadyCallback {

    internal val binding by lazy {
        LayoutParkingActivityBinding.inflate(layoutInflater)
    }
    internal val viewModel: MainViewModel by viewModel()

    /**
     * Set only in onMapReady; code that can run earlier checks isInitialized first or goes through
     * runWithMap.
     */
    lateinit var mMap: GoogleMap
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Replaced by each update request and removed in onDestroy; each request removes the previous
     * one first, so at most one callback is registered at a time.
     */
    private lateinit var locationCallback: LocationCallback

    private var pendingLocation: LatLng? = null

    /**
     * Set from the parking list result and cleared by showParkingOnMap, so a picked parking is
     * shown once, on the next location request that has a current location.
     */
    var pendingParking: ParkingModel? = null

    /** The saved parking last shown on the map, the navigation target while no point is selected. */
    internal var shownParking: LatLng? = null

    private var mapState = ParkingState.IDLE

    /**
     * Registered as a property initializer, since registerForActivityResult must be called before
     * the activity starts. requestCurrentLocation runs on every return, also when nothing was
     * picked, so a cancelled list still recentres the map.
     */
    private val parkingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            (it.data?.getSerializableExtra("selected_parking") as ParkingModel?)?.let { parking -> pendingParking = parking }
            requestCurrentLocation()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        enableEdgeToEdgeIfNeeded()

        ScopeResolver.applyWindowInsets(binding.root, this)

        // Count feature usage for free users
        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        // The client must exist before the map is loaded, because onMapReady leads to
        // requestCurrentLocation, which uses it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        binding.mapView.loadMapFragment(this, this)

        setupToolbar()
        setupTutorialIcon()
        setupNavigationButton()
        setupRecenterButton()
        binding.mapTypeIcon.setImageResource(getMapTypeIcon())
        setupMapTypeButton()
        setupParkingsButton()
        setupActionBarButton()
        observeViewModel()

        Analytics.logEvent("Show_Module_Parking", "Parking screen shown")
    }

    override fun onSetupViews() {
        binding.apply {
            if (::mMap.isInitialized) {
                // Reapplies the map type the user last chose, falling back to satellite when none
                // is stored; before onMapReady nothing happens.
                mMap.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
            }
        }
    }


    private fun enableEdgeToEdgeIfNeeded() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
    }

    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            // When the map is not ready yet the grant is not acted on here; onMapReady requests
            // the location itself.
            if (!isMapReady) return
            requestCurrentLocation()
        } else {
            super.handlePermissionResult(false)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            titleText.text = getString(R.string.my_parking)
            backButton.setOnClickListener { handleBackPress() }
        }
    }

    private fun setupTutorialIcon() {
        binding.apply {
            tutorial.icon.visibility = View.VISIBLE
        }
    }

    private fun setupNavigationButton() {
        binding.navigateButton.setOnClickListener {
            openGoogleMapsNavigation()
        }
    }


    private fun setupRecenterButton() {
        binding.recenterButton.setOnClickListener {
            requestCurrentLocation()
        }
    }


    private fun setupMapTypeButton() {
        binding.apply {
            mapTypeButton.setOnClickListener {
                if (!::mMap.isInitialized) return@setOnClickListener
                // Cycles normal to satellite to hybrid and back to normal; any other type, such as
                // terrain, goes to normal. The choice is stored in AppDefaults.defaultCount, which
                // onSetupViews and showParkingOnMap read back.
                val newType = when (mMap.mapType) {
                    GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_SATELLITE
                    GoogleMap.MAP_TYPE_SATELLITE -> GoogleMap.MAP_TYPE_HYBRID
                    else -> GoogleMap.MAP_TYPE_NORMAL
                }
                mMap.mapType = newType
                AppDefaults.defaultCount = newType
                mapTypeIcon.setImageResource(getMapTypeIcon())
            }
        }
    }


    private fun setupParkingsButton() {
        binding.toolbar.parkingsButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Open the parkings screen
                parkingsLauncher.launch(Intent(this@ParkingActivity, ParkingListActivity::class.java))
            }
        }
    }


    private fun setupActionBarButton() {
        val actionBar = binding.actionBar
        actionBar.button.also { button ->
            button.icon = getDrawable(R.drawable.ic_park_here)
            updateActionButton()
            button.setOnClickListener {
                // The tap only signals through parkingState; the collector in observeViewModel
                // resets it and does the save, whatever label the button shows.
                viewModel.parkingState.value = ParkingState.ADDRESS_READY
            }
        }
        actionBar.closeButton.setOnClickListener {
            actionBar.card.visibility = View.GONE
        }
    }
    private fun updateActionButton() {
        // In the IDLE state, with both a current and a selected location, the label depends on
        // their straight-line distance in metres: 800 m apart gives preview navigation, 300 m
        // gives start navigation. Without either location it reads park here.
        binding.actionBar.button.text = when (mapState) {
            ParkingState.IDLE -> {
                val current = currentLocation
                if (current != null && selectedLocation != null) {
                    val selected = selectedLocation!!
                    if (current.toLocation().distanceTo(selected.toLocation()) > 550f) {
                        getString(R.string.preview_navigation)
                    } else {
                        getString(R.string.start_navigation)
                    }
                } else {
                    getString(R.string.park_here)
                }
            }
            else -> { getString(R.string.park_here) }
        }
    }

    fun showLoading(show: Boolean) {
        binding.loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // viewModel.mapState is a StateMap flow, separate from this activity's mapState field;
            // Loading shows the fetching text, Success puts its data on the card and Error shows a
            // toast.
            viewModel.mapState.collect { state ->
                when (state) {
                    is StateMap.Loading -> {

                        binding.actionBar.text.text = getString(R.string.fetching_address)
                    }

                    is StateMap.Success -> {
                        binding.actionBar.text.text = state.data

                    }

                    is StateMap.Error -> {

                        ViewUtils.showToastSafely(this@ParkingActivity, state.message)
                    }
                }
            }
        }
        // Park here: the shown point is saved with the address on the card.
        lifecycleScope.launch {
            viewModel.parkingState.collect { state ->
                if (state == ParkingState.ADDRESS_READY) {
                    // Resetting to IDLE before saving lets the next tap set ADDRESS_READY as a new
                    // value; a state flow does not emit when assigned the value it already holds.
                    viewModel.parkingState.value = ParkingState.IDLE
                    saveSelectedParking()
                }
            }
        }
        // Observe parkings
        lifecycleScope.launch {
            viewModel.parkings.collect { list ->
                list.forEach {
                    val loc = Location("").apply {
                        latitude = it.location.split(",")[0].toDouble()
                        longitude = it.location.split(",")[1].toDouble()
                    }
                    addMarker(it, loc)
                }
            }
        }
    }




    override fun onMapReady(p0: GoogleMap) {
        // The map and the ready flag are set first, since requestCurrentLocation and
        // handlePermissionResult return early without them.
        mMap = p0
        isMapReady = true
        setupMapUi(p0)
        applyMapStyle(mMap)
        setupMapListeners(mMap)
        binding.apply {
            setupMapTypeListener(topCard, bottomCard, mMap)
        }
        // A tap makes that point the selection, moves the camera there and starts the address
        // lookup for the card.
        mMap.setOnMapClickListener { latLng ->
            selectedLocation = latLng
            showLocation(animate = true, updateZoom = false)
        }
        runWhenOnline(binding.mapView, { requestCurrentLocation() }, { showNoInternetPage() })
    }

    private fun requestCurrentLocation() {
        if (!isMapReady || !::mMap.isInitialized) return

        // Zoom is reset to 15 on every request, so showLocation and previewCard, which keep
        // defaultZoom, use 15.
        this.defaultZoom = 15f
        val location = currentLocation

        // With a known location a waiting parking takes priority over the current position;
        // without one, updates are requested and the first fix makes the same choice.
        if (location != null) {
            pendingParking?.let {
                showParkingOnMap(it)
            } ?: run {
                selectedLocation = location
                showLocation(animate = true, updateZoom = false)
            }
        } else {
            // Asks for high-accuracy updates every 5 seconds, no faster than every 2 seconds,
            // delivered on the main thread. Each call removes the earlier locationCallback before
            // registering a new one. Only the callback's first location moves the selection and
            // camera; later ones keep currentLocation up to date.
            val request = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                5000
            ).setMinUpdateIntervalMillis(2000).build()

            if (::locationCallback.isInitialized) {
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    result.lastLocation?.let { loc ->
                        val firstFix = currentLocation == null
                        currentLocation = LatLng(loc.latitude, loc.longitude)
                        if (!firstFix) return@let

                        pendingParking?.let {
                            showParkingOnMap(it)
                        } ?: run {
                            selectedLocation = currentLocation
                            showLocation(animate = true, updateZoom = false)
                        }
                    }
                }
            }

            // Updates are requested only with fine or coarse permission; without either the new
            // callback stays unregistered.
            if (ContextCompat.checkSelfPermission(
                    this@ParkingActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this@ParkingActivity, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                fusedLocationClient.requestLocationUpdates(
                    request, locationCallback, Looper.getMainLooper()
                )
            }
        }
    }

    private fun showLocation(animate: Boolean, updateZoom: Boolean) {
        // A null selection or a coordinate of exactly 0.0 counts as no location: the card is
        // hidden and a toast shown instead.
        if (selectedLocation != null && selectedLocation?.latitude != 0.0 && selectedLocation?.longitude != 0.0) {
            val location = selectedLocation!!

            // Every caller in this file passes updateZoom false, so the zoom stays at what
            // requestCurrentLocation set; true would change it to 12.
            defaultZoom = if (updateZoom) 12f else defaultZoom

            if (::mMap.isInitialized) {
                mMap.moveCamera(location, defaultZoom)
            }

            binding.actionBar.apply {
                card.visibility = View.VISIBLE
                // The fetching text is only written when the card is empty, so an earlier address
                // stays visible until the new one arrives.
                if (text.text.trim().isEmpty()) {
                    text.text = getString(R.string.fetching_address)
                }
            }

            selectedLocation?.let { target ->
                getAddressFromLatLng(target.latitude, target.longitude, lifecycleScope) { address ->
                    binding.actionBar.text.text = address
                    // Every caller here passes animate true, so the button label is recomputed
                    // from the new selection once the address is in.
                    if (animate) updateActionButton()
                }
            }
            return
        }
        binding.actionBar.card.visibility = View.GONE
        ViewUtils.showToastSafely(this, getString(R.string.no_location_found))
    }

    /**
     * Needs mMap to be initialized; its callers in this file reach it only through
     * requestCurrentLocation, which checks that.
     */
    fun showParkingOnMap(parking: ParkingModel) {
        val parkLoc = Location("").apply {
            latitude = parking.location.split(",")[0].toDouble()
            longitude = parking.location.split(",")[1].toDouble()
        }

        // Clearing the selection makes navigation fall back to shownParking, and previewCard sets
        // the button label to start navigation.
        selectedLocation = null
        shownParking = LatLng(parkLoc.latitude, parkLoc.longitude)
        mapState = ParkingState.IDLE
        mMap.mapType = AppDefaults.defaultCount ?: GoogleMap.MAP_TYPE_SATELLITE
        previewCard(parking, parkLoc)

        pendingParking = null
    }

    private fun previewCard(parking: ParkingModel, parkLoc: Location) {
        mMap.moveCamera(LatLng(parkLoc.latitude, parkLoc.longitude), defaultZoom)
        binding.actionBar.apply {
            // fetchAddressName is called only when the view model's address is still empty or
            // holds Saved Parking; otherwise the existing value is left.
            if (viewModel.address.value.isNullOrEmpty() || viewModel.address.value == "Saved Parking") {
                viewModel.fetchAddressName(parking.name, this@ParkingActivity)
            }

            button.text = getString(R.string.start_navigation)
            card.visibility = View.VISIBLE
        }
    }

    /** Saves the selected point as a parking named and addressed by the card's address. */
    private fun saveSelectedParking() {
        val target = selectedLocation
        val address = binding.actionBar.text.text.toString()
        if (target == null) {
            ViewUtils.showToastSafely(this, getString(R.string.please_select_location))
            return
        }
        // While the card still shows the fetching placeholder the save is refused, so a parking is
        // never stored with that text as its name.
        if (address == getString(R.string.fetching_address)) {
            ViewUtils.showToastSafely(this, getString(R.string.fetching_address))
            return
        }
        // The point is stored as latitude,longitude, for example 48.85,2.35, the same form the
        // marker and parking parsing splits on the comma.
        viewModel.saveParking(ParkingModel(0, address, "${target.latitude},${target.longitude}", address))
    }

    /** A saved parking's marker on the map. */
    private fun addMarker(parking: ParkingModel, location: Location) {
        runWithMap { addMarker(MarkerOptions().position(LatLng(location.latitude, location.longitude)).title(parking.name)) }
    }

    /** Directions from my place to the selected point, else to the saved parking shown. */
    private fun openGoogleMapsNavigation() {
        val from = currentLocation
        // A point picked on the map wins over the saved parking shown; without a current location
        // or a target only a toast appears.
        val to = selectedLocation ?: shownParking
        if (from == null || to == null) {
            ViewUtils.showToastSafely(this, getString(R.string.please_select_location))
            return
        }
        openDirections(from, to)
    }

    private fun runWithMap(block: GoogleMap.() -> Unit) {
        if (::mMap.isInitialized) {
            mMap.block()
        }
    }

    /**
     * Removing the callback before super.onDestroy stops location updates from reaching a
     * destroyed activity.
     */
    override fun onDestroy() {
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroy()
    }



}
