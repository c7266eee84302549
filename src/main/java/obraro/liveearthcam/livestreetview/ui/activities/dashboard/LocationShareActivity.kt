/*
 * A map screen that shows the device's position and can share it. In select mode, set by the
 * select_location extra, it instead lets the user pick a place, offer it as home, name and save
 * it, and return it to the caller. onCreate loads the map fragment, and onMapReady stores mMap and
 * sets mapTypeChanged, the ready flag most map methods check first. onMapReady then asks for
 * location permission, whose result leads to prepareRoute or restoreSelection. Device fixes pass
 * through updateLocationMarker into targetLocation, and a chosen place passes through
 * setDestination into selectedLocation; routeState and pendingLocation decide what the action
 * button says and does.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import extensions.loadMapFragment
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.lifecycle.lifecycleScope
import app.binding.ConfirmDialogBinding
import databinding.ActivityLocationShareBinding
import app.callbacks.LocationShareCallback2
import app.callbacks.LocationShareMapListener
import app.callbacks.RouteStateCollector
import app.ui.ActionClickListener
import app.core.Analytics.logEvent
import app.coroutines.CollectionUtils
import app.data.viewmodel.MainViewModel
import insets.applySystemBarInsets
import app.listeners.AddPlaceClickListener
import app.listeners.AppDefaults
import app.listeners.DismissDialogListener
import app.listeners.DispatchingTextWatcher
import bindings.SplashViews
import kotlin.jvm.internal.Ref
import app.listeners.LoadState
import app.listeners.MapActivityBase
import app.ui.getLocationMarkerBitmap
import app.ui.getScaledBitmap
import app.ui.getScreenWidthFraction
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.hm.admanagerx.isOnline
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

class LocationShareActivity : MapActivityBase(), OnMapReadyCallback {


    val binding: ActivityLocationShareBinding by lazy { ActivityLocationShareBinding.inflate(layoutInflater) }
    val viewModel: MainViewModel by viewModel()
    var selectMode = false
    lateinit var mMap: GoogleMap
    /**
     * The location the action button returns in ROUTING; applyLocation and restoreSelection set
     * it, and setDestination clears it.
     */
    var pendingLocation: LocationModel? = null
    /**
     * When set, the next granted permission result prepares a route first and clears the flag; a
     * refusal also clears it.
     */
    var pendingRoute = false
    /**
     * Step of the select-mode action button, read by updateActionButton.
     */
    var routeState = LoadState.IDLE

    /**
     * Client for the cached and fresh device fixes used by requestLastLocation and
     * requestCurrentLocation.
     */
    val fusedLocationClient3: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)

    }

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Launches the saved-locations screen from openSearch, and its result goes to a
     * LocationShareMapListener for this activity. It is registered as a field initializer, so it
     * exists before the activity starts, as the Activity Result API requires.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LocationShareMapListener(this))

    /**
     * Does nothing until the map is ready; onMapReady asks for permission again after setting
     * mapTypeChanged. A pending route wins. In select mode, the device position is fetched with
     * animate off and the pending or saved place is restored; otherwise the device marker is
     * placed.
     */
    override fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            if (!mapTypeChanged) return
            when {
                pendingRoute -> {
                    pendingRoute = false
                    prepareRoute()
                }

                selectMode -> {
                    requestLastLocation(false)
                    restoreSelection()
                }

                else -> {
                    prepareRoute()
                }
            }

        } else {
            pendingRoute = false
            super.onLocationPermissionResult(false)
        }
    }

    override fun onSetupViews() {
        // The map type comes from AppDefaults.defaultCount, else 2 (GoogleMap.MAP_TYPE_SATELLITE);
        // this is skipped before the map exists.
        if (::mMap.isInitialized) mMap.mapType = AppDefaults.defaultCount ?: 2
    }

    /**
     * A place chosen from the search fills the row and becomes the destination, with missing
     * coordinates as 0.0; setDestination puts the button back to IDLE.
     */
    override fun onAddressSelected(address: AddressModel) {
        binding.actionRow.root.visibility = View.VISIBLE
        binding.actionRow.titleText.text = getString(R.string.selected_location)
        binding.actionRow.addressText.text = address.address
        val latLng = LatLng(address.lat ?: 0.0, address.lng ?: 0.0)
        selectedLocation = latLng
        setDestination(latLng)
    }


    /**
     * Adds the device-position marker icon at currentLatLng on the given map.
     */
    fun moveCameraTo(mMap: GoogleMap, currentLatLng: LatLng) {
        val marker = getLocationMarkerBitmap(this)
        addMarkerWithIcon(mMap, currentLatLng, marker)
    }

    /**
     * Records the device position in targetLocation. With animate, the map is cleared and gets the
     * device marker plus a default marker at the same point. Without it, the map is redrawn only
     * when a place is chosen, with the device marker and a 100 by 105 pin at selectedLocation;
     * otherwise only targetLocation changes.
     */
    fun updateLocationMarker(location: Location, animate: Boolean) {
        val currentLatLng = LatLng(location.latitude, location.longitude)
        targetLocation = currentLatLng

        if (animate) {
            if (::mMap.isInitialized) {
                mMap.clear()
                moveCameraTo(mMap, currentLatLng)
                defaultZoom = defaultZoom
                CollectionUtils.addDefaultMarker(mMap, currentLatLng, defaultZoom)
            }
        } else if (selectedLocation != null && ::mMap.isInitialized) {
            mMap.clear()
            moveCameraTo(mMap, currentLatLng)
            addMarkerWithIcon(mMap, selectedLocation!!, getScaledBitmap(this, R.drawable.ic_marker, 100, 105))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        binding.root.applySystemBarInsets(this)
        if (isOnline(this) && !isPremium) {
            prefs.putInt("feature_count", prefs.getInt("feature_count") + 1)
        }
        binding.frame.loadMapFragment(this, this)
        // Select mode comes only from the select_location extra; a missing intent or a missing
        // extra means share mode.
        selectMode = intent?.getBooleanExtra("select_location", false) == true

        val toolbar = binding.toolbar
        toolbar.titleText.text = getString(if (selectMode) R.string.add_location else R.string.my_location)

        toolbar.backButton.setOnClickListener { handleBackPress() }

        // Select mode shows the saved-locations button and restores the selection whenever the
        // preferred location in statusLiveData changes.
        if (selectMode) {
            toolbar.parkingsButton.setOnClickListener { openSearch() }
            viewModel.statusLiveData.observe(this) { restoreSelection() }
            lifecycleScope.launch {
                toolbar.parkingsButton.visibility = View.VISIBLE
            }
            logEvent("Show_Module_Home Location", "Home Location")
        } else {
            logEvent("Show_Module_My Location", "My Location")
        }

        with(binding) {
            setupSearchField(footer)
            cardOne.setOnClickListener { openPlacesAutocomplete() }
            iconTwo.setOnClickListener { handleBackPress() }
            iconOne.setImageResource(getMapTypeIcon())
            cardTwo.setOnClickListener { toggleMapType(this) }
        }
        updateActionButton()
        // The list panel's progress bar follows the view model's loading flag for as long as
        // lifecycleScope lives.
        lifecycleScope.launch {
            viewModel.isLoading.collect { setLoading(it) }
        }
        // Routes asked for (directions to a saved location) are drawn as they come.
        lifecycleScope.launch {
            viewModel.statusFlow.collect(RouteStateCollector(this@LocationShareActivity))
        }
    }

    /**
     * Gets the device position if fine or coarse permission is held, and returns silently
     * otherwise. shouldRoute is passed on as the animate flag of updateLocationMarker.
     */
    fun requestLastLocation(shouldRoute: Boolean) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) return

        // A cached location can be null; that case and a failed task both fall back to a fresh
        // high-accuracy fix.
        fusedLocationClient3.lastLocation
            .addOnSuccessListener { location: Location? ->
                location?.let { updateLocationMarker(it, shouldRoute) } ?: requestCurrentLocation(shouldRoute)
            }
            .addOnFailureListener {
                requestCurrentLocation(shouldRoute)
            }

    }

    /**
     * Shows location as the chosen place, which sets selectedLocation. It then either requests a
     * route from the device to that place, or offers it as home, moves to ROUTING and keeps it as
     * the place the button returns.
     */
    fun applyLocation(location: LocationModel, shouldRoute: Boolean) {
        // The device position must exist before routing or saving; the destination is the location.
        if (targetLocation == null) return

        showLocationInfo(location)

        if (shouldRoute) {
            viewModel.requestRoute(targetLocation!!, selectedLocation!!)
        } else {
            confirmHomeLocation(location)
            routeState = LoadState.ROUTING
            pendingLocation = location
            updateActionButton()
        }
    }

    /**
     * Sets the action button's label and handler from selectMode and routeState; each call
     * replaces the previous click listener. In select mode the label follows routeState's ordinal:
     * 1 gives set route, 2 gives start navigation, and anything else gives add location. Share
     * mode always shows share location, and a press in any state other than ROUTING or IDLE does
     * nothing.
     */
    fun updateActionButton() {
        val action = binding.actionRow
        val button = action.actionButton
        if (selectMode) button.icon = null
        val text = if (selectMode) when (routeState.ordinal) {
            1 -> getString(R.string.set_route)
            2 -> getString(R.string.start_navigation)
            else -> getString(R.string.add_location)
        } else {
            getString(R.string.share_location)
        }
        button.text = text
        button.setOnClickListener {
            if (!selectMode) {
                // Shares my place: the copy / share dialog of app.ui.ActionClickListener.
                targetLocation?.let { showShareDialog(it) }
                return@setOnClickListener
            }
            // In select mode a press from IDLE adds the chosen place (named in the place-name
            // dialog, which hands it back); from ROUTING it returns the pending location.
            when (routeState) {
                LoadState.ROUTING -> pendingLocation?.let { finishWithLocation(it) }
                LoadState.IDLE -> addPlace()

                else -> {}
            }
        }
        // The close button only hides the row; the chosen place and routeState stay as they are.
        action.closeButton.setOnClickListener { action.root.visibility = View.GONE }
    }

    /**
     * Makes point the destination. The button returns to IDLE and any pending location is dropped
     * before the point is stored, and the marker is drawn only if the map exists.
     */
    fun setDestination(point: LatLng) {
        routeState = LoadState.IDLE
        pendingLocation = null
        updateActionButton()
        selectedLocation = point
        runOnMap { map ->
            CollectionUtils.addDefaultMarker(map, point, defaultZoom)
        }
    }

    /**
     * Asks for one fresh high-accuracy fix with no cancellation token, and a null result draws
     * nothing. Callers check the permission first, as requestLastLocation does.
     */
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(shouldRoute: Boolean) {
        fusedLocationClient3.getCurrentLocation(
            CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .build(),
            null
        ).addOnSuccessListener { location: Location? ->
            location?.let { updateLocationMarker(it, shouldRoute) }
        }
    }

    /**
     * Fills the row from location and makes its coordinates the destination. location.location is
     * a "lat,lng" string, so "48.85,2.35" becomes LatLng(48.85, 2.35); a string without a comma,
     * or with non-numeric parts, throws.
     */
    fun showLocationInfo(location: LocationModel) {
        binding.actionRow.root.visibility = View.VISIBLE
        binding.actionRow.titleText.text = getString(R.string.selected_location)
        binding.actionRow.addressText.text = location.locationAddress
        val latLng = location.location.split(",")
        setDestination(LatLng(latLng[0].toDouble(), latLng[1].toDouble()))
    }

    /**
     * Offers target as the home location unless it already is, meaning it has the same id as the
     * preferred location in statusLiveData. The dialog cannot be cancelled, so the user must press
     * yes, which saves it, or no.
     */
    fun confirmHomeLocation(target: LocationModel) {
        val preferred = viewModel.statusLiveData.value
        if (preferred != null && target.id == preferred.id) return
        val yesAction = { viewModel.savePreferredLocation(target) }
        val customBinding = ConfirmDialogBinding.inflate(layoutInflater)
        val noButton = customBinding.negButton
        val yesButton = customBinding.posButton
        val dialog = Dialog(this)
        dialog.setContentView(customBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(getScreenWidthFraction(this, 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
        yesButton.setOnClickListener { yesAction(); dialog.dismiss() }
        noButton.setOnClickListener { dialog.dismiss() }
        customBinding.dialogTitle.text = getString(R.string.set_location)
        customBinding.dialogMessage.text = getString(R.string.set_this_location_as_home)
        yesButton.text = getString(R.string.yes)
        noButton.text = getString(R.string.no)
        dialog.show()
    }

    /** The place-name dialog for the chosen place: saved to the saved locations and handed back (AddPlaceClickListener mode 1). */
    fun addPlace() {
        // The address text is held in a Ref so that the save listener gets the same holder.
        val address = Ref.ObjectRef<String>().apply { element = binding.actionRow.addressText.text.toString() }
        val views = SplashViews.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(views.rootLayout)
        dialog.window?.setLayout(getScreenWidthFraction(this, 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
        views.titleText.text = getString(R.string.add_location)
        views.nameInput.addTextChangedListener(DispatchingTextWatcher(this, 8))
        views.addressInput.setText(address.element)
        views.cancelButton.setOnClickListener(DismissDialogListener(dialog, 0))
        views.saveButton.setOnClickListener(AddPlaceClickListener(address, views, this, dialog))
        dialog.show()
    }

    /**
     * Returns location to the caller with RESULT_OK. It calls the base handleBackPress directly,
     * since this class's override would reset the result to RESULT_CANCELED.
     */
    fun finishWithLocation(location: LocationModel) {
        Intent().apply {
            putExtra("select_location", location)
            setResult(Activity.RESULT_OK, this)
        }
        super.handleBackPress()
    }

    /**
     * Back, and the toolbar and icon buttons that call it, leave with RESULT_CANCELED.
     */
    override fun handleBackPress() {
        setResult(Activity.RESULT_CANCELED)
        super.handleBackPress()
    }

    /**
     * Needs a ready map. A known device position gets a default marker; otherwise the position is
     * fetched with animate on, which clears the map and draws the markers when the fix arrives.
     */
    fun prepareRoute() {
        if (!mapTypeChanged || !::mMap.isInitialized) return
        if (targetLocation != null) {
            runOnMap { map -> CollectionUtils.addDefaultMarker(map, targetLocation!!, defaultZoom) }
        } else {
            requestLastLocation(true)
        }
    }

    /**
     * Stores the map and sets the ready flag before permissions are requested, so
     * onLocationPermissionResult can act on the result. Map clicks go to a
     * LocationShareMapListener.
     */
    override fun onMapReady(map: GoogleMap) {
        mMap = map
        mapTypeChanged = true
        configureMapUi(map)
        applyMapType(mMap)
        attachCameraIdleListener(mMap)
        with(binding) {
            bindMapTypeClicks(cardThree, cardFour, mMap)
            trafficIcon.setOnClickListener { LocationShareCallback2(this@LocationShareActivity, 2).invoke(null) }
        }
        mMap.setOnMapClickListener(LocationShareMapListener(this))
        postDeferred(binding.frame, { setupSearchField(binding.footer) }, { requestLocationPermissions() })
    }

    fun setLoading(loading: Boolean) {
        BaseLocationActivity.setProgressBarVisible(binding.listPanel, loading)
    }

    /**
     * Shows the pending location, or else the preferred one from statusLiveData, as the
     * destination in ROUTING. If there is neither, the device marker is placed once the map is
     * ready.
     */
    fun restoreSelection() {
        val model = pendingLocation ?: viewModel.statusLiveData.value
        if (model != null) {
            // Kept pending when the map isn't ready yet, and kept once shown as the location the
            // action button returns.
            pendingLocation = model
            if (mapTypeChanged && ::mMap.isInitialized) {
                showLocationInfo(model)
                routeState = LoadState.ROUTING
                updateActionButton()
                // showLocationInfo reaches setDestination, which clears pendingLocation, so it is
                // set again here.
                pendingLocation = model
            }
        } else if (mapTypeChanged) {
            prepareRoute()
        }
    }

    /** Opens the saved locations; the chosen one comes back to [permissionLauncher]. */
    fun openSearch() {
        permissionLauncher.launch(Intent(this, obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity::class.java))
    }

    /** Shows the place search field. */
    fun openPlacesAutocomplete() {
        binding.footer.root.visibility = View.VISIBLE
        binding.footer.searchInput.requestFocus()
    }

    /**
     * Opens the map type picker anchored to iconOne.
     */
    fun toggleMapType(binding: ActivityLocationShareBinding) = showMapTypePicker(binding.iconOne)

    fun isMapInitialized() = ::mMap.isInitialized

    /** The route line: as wide as the map screens' marker padding, in the app's blue. */
    val routeWidth: Float get() = markerPadding

    fun routeColor() = getColor(R.color.blue)

    /** Drops the chosen place: its row hidden, the button back to its first step. */
    fun resetMap() {
        // pendingLocation is left unchanged; only the chosen point, the row and the button step
        // are reset.
        selectedLocation = null
        binding.actionRow.root.visibility = View.GONE
        routeState = LoadState.IDLE
        updateActionButton()
    }

    /** Markers of my place and the chosen one drawn again. */
    fun refreshMap() {
        LocationShareCallback2(this, 0).invoke(null)
    }

    /**
     * The copy and share options each get an ActionClickListener for location, with 0 for copy and
     * 1 for share.
     */
    fun showShareDialog(location: LatLng) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.maptools_dialog_share_location)
        dialog.findViewById<View>(R.id.shareLocationCopy).setOnClickListener(ActionClickListener(dialog, this, location, 0))
        dialog.findViewById<View>(R.id.shareLocationShare).setOnClickListener(ActionClickListener(dialog, this, location, 1))
        dialog.show()
    }

    /**
     * Runs block only once the map exists; before that the call is dropped, not queued.
     */
    fun runOnMap(block: (GoogleMap) -> Unit) {
        if (::mMap.isInitialized) block(mMap)
    }
}
