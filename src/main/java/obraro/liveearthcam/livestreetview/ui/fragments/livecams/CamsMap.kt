/*
 * Shows cams as markers on a Google map together with a marker for the user's location.
 * onCreateView checks every required view and builds the view holder; onViewCreated posts a
 * runnable on the map area with a delay chosen by device class, and wires the current-location
 * button. Once the map is ready, onMapReady sets UI options, jumps to a fixed start view, tries to
 * move to a known location, and starts observing the shared cam data. Locations come from the
 * fused location provider, either the last known one or a fresh high-accuracy fix;
 * onLocationReceived caches each fix, moves the user marker, and zooms in when location services
 * are on. showRetryDialog and toggleLoadingDialog manage an offline retry dialog and a loading
 * dialog held on MainActivity.
 */
package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import a4.ItemBinding
import app.binding.LoadingWeatherBinding
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hm.admanagerx.isOnline
import app.callbacks.DelayedMapRunnable
import app.listeners.ObserverFunctionAdapter
import app.callbacks.ResultCallback
import jl.DialogButtonListener
import jl.LocationConsumer
import jl.MapClickHandler
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import location.hasLocationPermission
import p.SplashViews
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.InfoWindowData
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.data.viewmodel.StreetViewViewModel
import timber.log.Timber

class CamsMap : Fragment(), OnMapReadyCallback {


    /**
     * Stays null until onCreateView succeeds.
     */
    private var binding: SplashViews? = null
    private var googleMap: GoogleMap? = null
    /**
     * Assigned in moveToLastLocation or requestCurrentLocation; requestCurrentLocation checks
     * isInitialized before use, and no other reads happen before one of them has run.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Used only for the first camera jump in onMapReady; every located position is shown at zoom
     * 6.
     */
    private val zoomLevel = 1f // Zoom level for location
    /**
     * Set only by onLocationReceived; when it is set, moveToLastLocation reuses it instead of
     * asking the provider again.
     */
    private var lastLatLng: LatLng? = null
    private val viewModel: StreetViewViewModel by activityViewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Nine views are checked in a fixed order, and the first one missing throws a
        // NullPointerException with its resource name. cvLocationImage, ic_earthMap and
        // ivPlayLocation must exist but are not passed to SplashViews.
        val root = inflater.inflate(R.layout.fragment_cams_map, container, false)

        val clLocationDetails: CardView? = root.findViewById(R.id.clLocationDetails)
        if (clLocationDetails != null) {
            val cvLocationImage: CardView? = root.findViewById(R.id.cvLocationImage)
            if (cvLocationImage != null) {
                val icEarthMap: CardView? = root.findViewById(R.id.ic_earthMap)
                if (icEarthMap != null) {
                    val ivCurrentLocation: CardView? = root.findViewById(R.id.iv_CurrentLocation)
                    if (ivCurrentLocation != null) {
                        val ivLocationImage: ImageView? = root.findViewById(R.id.ivLocationImage)
                        if (ivLocationImage != null) {
                            val ivPlayLocation: ImageView? = root.findViewById(R.id.ivPlayLocation)

                            if (ivPlayLocation != null) {
                                val mapArea: FrameLayout? = root.findViewById(R.id.mapArea)
                                if (mapArea != null) {
                                    val tvLocationCountry: TextView? = root.findViewById(R.id.tvLocationCountry)
                                    if (tvLocationCountry != null) {
                                        val tvLocationName: TextView? = root.findViewById(R.id.tvLocationName)
                                        if (tvLocationName != null) {
                                            // The holder receives the root, the details card, the
                                            // current-location card, the location image, the map
                                            // area and the two text views.
                                            binding = SplashViews(
                                                root as ConstraintLayout,
                                                clLocationDetails,
                                                ivCurrentLocation,
                                                ivLocationImage,
                                                mapArea,
                                                tvLocationCountry,
                                                tvLocationName,
                                                3
                                            )


                                            return root
                                        } else {
                                            val errorMessage = "Missing required view with ID: ".plus(
                                                root.resources
                                                    .getResourceName(R.id.tvLocationName)
                                            )
                                            throw NullPointerException(errorMessage)
                                        }
                                    } else {
                                        val errorMessage = "Missing required view with ID: ".plus(
                                            root.resources
                                                .getResourceName(R.id.tvLocationCountry)
                                        )
                                        throw NullPointerException(errorMessage)
                                    }
                                } else {
                                    val errorMessage = "Missing required view with ID: ".plus(
                                        root.resources
                                            .getResourceName(R.id.mapArea)
                                    )
                                    throw NullPointerException(errorMessage)
                                }
                            } else {
                                val errorMessage = "Missing required view with ID: ".plus(
                                    root.resources
                                        .getResourceName(R.id.ivPlayLocation)
                                )
                                throw NullPointerException(errorMessage)
                            }
                        } else {
                            val errorMessage = "Missing required view with ID: ".plus(
                                root.resources
                                    .getResourceName(R.id.ivLocationImage)
                            )
                            throw NullPointerException(errorMessage)
                        }
                    } else {
                        val errorMessage = "Missing required view with ID: ".plus(
                            root.resources
                                .getResourceName(R.id.iv_CurrentLocation)
                        )
                        throw NullPointerException(errorMessage)
                    }
                } else {
                    val errorMessage = "Missing required view with ID: ".plus(
                        root.resources
                            .getResourceName(R.id.ic_earthMap)
                    )
                    throw NullPointerException(errorMessage)
                }
            } else {
                val errorMessage = "Missing required view with ID: ".plus(
                    root.resources
                        .getResourceName(R.id.cvLocationImage)
                )
                throw NullPointerException(errorMessage)
            }
        } else {
            val errorMessage = "Missing required view with ID: ".plus(
                root.resources
                    .getResourceName(R.id.clLocationDetails)
            )
            throw NullPointerException(errorMessage)
        }
    }


    val pendingMarkers = ArrayList<LatLng>()
    val pendingOverlays = ArrayList<Any>()

    override fun onMapReady(mainGoogleMap: GoogleMap) {
        this.googleMap = mainGoogleMap
        // Turns the compass on and the map toolbar off before anything is drawn.
        val ui = mainGoogleMap.uiSettings
        ui.isCompassEnabled = true
        ui.isMapToolbarEnabled = false

        val lat = LatLng(44.77800440426059, 15.39611022900499).latitude
        val long = LatLng(44.77800440426059, 15.39611022900499).longitude
        val latLg = LatLng(lat, long)

        mainGoogleMap.setOnMapClickListener(MapClickHandler(0))
        // The camera first jumps to this fixed point at zoom 1, so the map opens at a world view
        // before any location is known.
        mainGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLg, zoomLevel))
        // Runs after the jump, so any animation to the user's location starts from the world view.
        moveToLastLocation()

        // Cam data is only observed once the map exists, and the observer is tied to the view
        // lifecycle; placeCamMarkers still returns early while googleMap is null.
        viewModel.camsData.observe(viewLifecycleOwner, ObserverFunctionAdapter(3, LocationConsumer(this, 0)))
        // Moving the map closes the cam details card.
        mainGoogleMap.setOnCameraMoveListener { binding?.locationDetails?.visibility = View.GONE }
    }

    /**
     * markerList holds only the markers the map actually added, while infoWindowList gets an entry
     * for every cam with parseable coordinates, so the two lists can differ in length.
     */
    val markerList = ArrayList<Marker>()
    val infoWindowList = ArrayList<InfoWindowData>()

    /**
     * One marker per cam with coordinates (commas removed from the coordinate text), its info window
     * data (the cam to play) as the marker's tag; both lists rebuilt on every call.
     */
    fun placeCamMarkers(cams: List<CamerasObject>) {
        val map = googleMap ?: return
        // Old markers are removed from the map before the list is cleared; otherwise they would
        // stay drawn with no reference left to remove them.
        markerList.forEach { it.remove() }
        markerList.clear()
        infoWindowList.clear()
        for (camera in cams) {
            // For example, " 48.85 " parses to 48.85; a null, blank or non-numeric value skips the
            // cam entirely, so no marker or info window entry is made for it.
            val latitude = camera.latitude?.replace(",", "")?.trim()?.toDoubleOrNull() ?: continue
            val longitude = camera.longitude?.replace(",", "")?.trim()?.toDoubleOrNull() ?: continue
            val infoWindowData = InfoWindowData()
            // A type containing "youtube" (case-sensitive) gets a YouTube thumbnail URL built from
            // cam_id; any other type uses cam_thumb.
            infoWindowData.setImageUrl(
                if (camera.type?.contains("youtube", false) == true) "https://img.youtube.com/vi/" + camera.cam_id + "/mqdefault.jpg" else camera.cam_thumb
            )
            infoWindowData.setLatitude(latitude)
            infoWindowData.setLongitude(longitude)
            infoWindowData.setCity(camera.city)
            infoWindowData.setCountry(camera.country)
            infoWindowData.setCam_id(camera.cam_id)
            infoWindowData.setTitle(camera.title)
            infoWindowData.setStreamUrl(camera.cam_link)
            infoWindowData.setVideotype(camera.type)
            infoWindowData.setFavCam(camera.favorite)
            infoWindowData.setFlagUrl(camera.flagURL)
            infoWindowList.add(infoWindowData)
            // addMarker may return null, in which case nothing is tracked for that cam. The tag
            // lets code that receives the marker recover its cam data.
            map.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).title(camera.title))?.let { marker ->
                marker.tag = infoWindowData
                markerList.add(marker)
            }
        }
    }

    fun onLocationReceived(location: Location) {
        // A fix can arrive after the fragment is detached; isAdded drops it then.
        if (isAdded) {
            val latLng = LatLng(location.latitude, location.longitude)
            lastLatLng = latLng
            placeMarker(latLng)
            // The fix is always cached and marked, but the camera only zooms to 6 when permission
            // is granted and location services are on.
            if (isLocationEnabled()) {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6f))
            }
        }
    }

    fun isLocationEnabled(): Boolean {
        val activity = activity
        // Both conditions are needed: the location permission and a nonzero location_mode setting.
        // A missing setting is logged and counts as off.
        if (activity != null && activity.hasLocationPermission(false)) {
            try {
                // A location mode other than 0 means location services are switched on
                if (Settings.Secure.getInt(activity.contentResolver, "location_mode") != 0) {
                    return true
                }
            } catch (ex: Settings.SettingNotFoundException) {
                ex.printStackTrace()
            }
        }
        return false
    }


    /**
     * The single user-location marker; each placeMarker call replaces it.
     */
    private var locationMarker: Marker? = null

    /**
     * Does nothing without a map or an attached activity. The old marker is removed first, so at
     * most one exists. The anchor (0.5, 1.0) places the bottom centre of the bitmap on the
     * position.
     */
    fun placeMarker(
        latLng: LatLng,
    ) {
        val map = googleMap ?: return
        val requireActivity = activity ?: return
        locationMarker?.remove()
        val location = ViewUtils.getLocationMarkerBitmap(requireActivity)
        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    location
                )
            )
            .anchor(0.5f, 1.0f)
        locationMarker = map.addMarker(markerOptions)
    }

    /**
     * When there is no context or the device is offline, it shows a retry dialog with two buttons;
     * both use DialogButtonListener, told apart only by index 0 or 1. Any exception while building
     * or showing the dialog is caught and logged. When online, it shows the loading dialog and
     * calls viewModel.setupApp.
     */
    fun showRetryDialog() {
        val context = context
        if (context == null || !isOnline(context)) {
            try {
                val dialogView = ItemBinding.inflate(layoutInflater)
                var builder: MaterialAlertDialogBuilder? = null
                val activity = activity
                if (activity != null) {
                    builder = MaterialAlertDialogBuilder(activity)
                    builder.setView(dialogView.root as ConstraintLayout)
                }

                val alertDialog = builder!!.create().apply {
                    show()
                    // Not cancelable, so the back key cannot dismiss it and the two buttons remain
                    // the way out.
                    setCancelable(false)
                    window?.setBackgroundDrawable(ColorDrawable(0))
                }

                (dialogView.primaryView as Button).setOnClickListener(
                    DialogButtonListener(
                        alertDialog,
                        this,
                        DEFAULT_INDEX
                    )
                )

                (dialogView.secondaryView as Button).setOnClickListener(
                    DialogButtonListener(
                        alertDialog,
                        this,
                        1
                    )
                )

            } catch (ex: Exception) {
                Timber.d("Ex Dialog $ex")
            }
        } else {
            // The loading dialog is shown before setupApp is called, so it is already visible
            // while the setup runs.
            toggleLoadingDialog(isLoading = true)
            viewModel.setupApp()
        }
    }

    private companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Does nothing while location is off. It prefers the cached fix; otherwise it creates the
     * provider client and asks for the last known location, with separate success and failure
     * listeners. Assigning the client here also satisfies the lateinit field that
     * requestCurrentLocation reuses.
     */
    fun moveToLastLocation() {
        if (!isLocationEnabled()) {
            return
        }

        // If lastLatLng is already available, animate to it
        val lastLatLng = lastLatLng
        if (lastLatLng != null) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    lastLatLng,
                    6f
                )
            )
        } else {
            val activity = activity

            if (activity != null && activity.hasLocationPermission(false)) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(
                        ResultCallback(
                            LocationConsumer(this, 1),
                            22
                        )
                    )
                    .addOnFailureListener(ResultCallback(this, 23))
            }
        }
    }

    /**
     * Returns early without an activity or while it is finishing. The cast requires the host to be
     * MainActivity, which owns the dialog field, so the dialog is shared through the activity.
     * Showing builds a new dialog only when none is showing, so two calls with true display one
     * dialog; hiding dismisses only a dialog that is showing.
     */
    fun toggleLoadingDialog(isLoading: Boolean) {
        val activity = activity ?: return

        if (activity.isFinishing) return

        if (isLoading) {
            (activity as MainActivity).let { mainActivity ->
                if (mainActivity.dialog?.isShowing != true && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    val dialogBinding = LoadingWeatherBinding.inflate(mainActivity.layoutInflater)
                    mainActivity.dialog = Dialog(mainActivity).apply {
                        setContentView(dialogBinding.root)
                        // Width is 0.9 of the screen as computed by ViewUtils; height wraps the
                        // content.
                        window?.setLayout(ViewUtils.getScreenWidthFraction(mainActivity, 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
                        window?.apply {
                            setBackgroundDrawable(mainActivity.getDrawable(R.drawable.dialog_background))

                        }
                    }
                    dialogBinding.titleText.text = mainActivity.getString(R.string.map_please_wait)
                    dialogBinding.messageText.text = mainActivity.getString(R.string.please_wait_we_are_loading_map_data)
                    mainActivity.dialog?.show()
                }
            }
        } else {
            (activity as MainActivity).let { mainActivity ->
                if (mainActivity.dialog?.isShowing == true) {
                    mainActivity.dialog?.dismiss()
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stubMapArea  = binding?.mapArea
        if (stubMapArea  != null) {
            // Low-end devices get a 300 ms delay and others 50 ms; the delay and the device flag
            // are passed to the posted runnable.
            val isLowEnd = ViewUtils.isLowEndDevice(requireContext())
            val delay = if (isLowEnd) 300L else 50L
            // View.findViewById also checks the view itself, so this returns the map area itself
            // when its id matches.
            stubMapArea.findViewById<FrameLayout?>(R.id.mapArea)?.let { layout ->
                layout.post(DelayedMapRunnable(layout, delay, this, isLowEnd, this))
            }
        }
        binding?.currentLocationButton?.setOnClickListener { requestCurrentLocation() }
    }

    /**
     * Does nothing without an attached activity or the location permission. Unlike
     * moveToLastLocation, it does not check whether location services are on; onLocationReceived
     * then skips only the zoom. It requests one high-accuracy fix with no cancellation token, and
     * only the success result is handled.
     */
    fun requestCurrentLocation() {
        val activity = activity ?: return

        if (!activity.hasLocationPermission(false)) {
            return
        }
        // Creates the client only if moveToLastLocation has not already done so.
        if (!::fusedLocationClient.isInitialized) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        }
        fusedLocationClient
            .getCurrentLocation(
                CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .build(),
                null
            )
            .addOnSuccessListener(
                ResultCallback(
                    LocationConsumer(
                        this,
                        2
                    ),
                    21
                )
            )
    }

}
