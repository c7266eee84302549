/*
 * Base activity for the map screens. It holds the current, target and selected positions, the zoom
 * levels and the search state, and offers shared Google Maps set-up. Static helpers add markers,
 * apply the map type stored in AppDefaults.defaultCount, and set one common set of ui options.
 * Instance methods wire the search field, the zoom buttons, the distance-unit popup, the map-type
 * dialog and the directions intent. onCreate calls onSetupViews, which subclasses override and
 * which the map-type dialog calls again after a change. Deferred work goes through postWhenReady
 * and postDeferred, which run only while the screen is resumed and a flag is set.
 */
package app.listeners

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.SearchViewBinding
import app.dialogs.MapStyleDialog
import app.ui.ViewUtils
import adapters.PlaceAdapter
import kotlinx.coroutines.Job
import androidx.lifecycle.Lifecycle
import app.ui.hideKeyboard
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

abstract class MapActivityBase : BaseLocationActivity(), location.AddressSelectListener {

    @JvmField var currentLocation: LatLng? = null
    var targetLocation: LatLng? = null
    var selectedLocation: LatLng? = null

    @JvmField var mapTypeDialog: SearchUpdateTask? = null
    @JvmField var mapTypeState: Job? = null

    @JvmField var searchState: PlaceAdapter? = null
    var mapTypeChanged = false
    @JvmField var addressTextWatcher: SearchTextWatcher? = null

    /**
     * Both zoom fields start at 15, but only currentZoom follows the camera, through
     * attachCameraIdleListener.
     */
    @JvmField var defaultZoom: Float = 15F
    @JvmField var currentZoom: Float = 15F

    @JvmField val cameraIdleDelayMs: Long = 500L
    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Computed once, on first read, by a MapLazyInitializer in mode 0. getMapTypeIndex reads it as
     * a Number.
     */
    val mapTypeLazy: Lazy<Any?> = lazy(MapLazyInitializer(this, 0))
    val markerPadding: Float = 8f

    init {
        lazy(MapLazyInitializer(this, 1))
    }

    companion object {
        const val MAX_ZOOM_UNUSED = 0
        @JvmStatic
        fun addMarkerWithIcon(googleMap: GoogleMap, location: LatLng, bitmap: Bitmap?) {
            val options = MarkerOptions().position(location)

            // Without a bitmap the marker keeps the default pin. With one, the anchor (0.5, 1.0)
            // puts the bitmap's bottom centre on location, so the image's lower tip marks the
            // spot.
            if (bitmap != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                options.anchor(0.5f, 1.0f)
            }

            googleMap.addMarker(options)
        }
        @JvmStatic
        fun addTitledMarker(
            googleMap: GoogleMap,
            position: LatLng,
            title: String?,
            bitmap: Bitmap
        ) {
            // Uses the same bottom-centre anchor as addMarkerWithIcon, but here a bitmap is
            // required and the title is shown in the marker's info window.
            val options = MarkerOptions()
                .position(position)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 1.0f)

            googleMap.addMarker(options)
        }
        @JvmStatic
        fun applyMapType(map: GoogleMap) {
            // The stored value is a GoogleMap map-type constant, as showMapTypePicker writes it.
            // When nothing is stored, 2 selects MAP_TYPE_SATELLITE.
            map.mapType = AppDefaults.defaultCount ?: 2
        }
        /** The stored map type, with POI clicks off in terrain. */
        @JvmStatic
        fun applyMapStyle(map: GoogleMap) {
            // The type is applied first because disablePoiClickInTerrain reads map.mapType to
            // decide.
            applyMapType(map)
            disablePoiClickInTerrain(map)
        }
        @JvmStatic
        fun convertDistance(value: Double, unit: String): Double {
            // The input value is in metres. For example, 1500 with "km" gives 1.5 and with "ft"
            // about 4921.3. Any unit not listed, "m" included, returns the value unchanged.
            return when (unit) {
                "km" -> value / 1000
                "ft" -> value * 3.28084
                "mi" -> value * 0.000621371
                "yd" -> value * 1.09361
                "cm" -> value * 100
                else -> value
            }
        }
        @JvmStatic
        fun disablePoiClickInTerrain(map: GoogleMap) {
            // Only terrain clears the POI click listener. In every other type the listener set
            // earlier stays in place.
            if (map.mapType == GoogleMap.MAP_TYPE_TERRAIN) map.setOnPoiClickListener(null)
        }
        @JvmStatic
        fun applyCommonUiSettings(map: GoogleMap) = configureMapUi(map)
        @JvmStatic
        fun configureMapUi(map: GoogleMap) {
            // Compass, toolbar, tilt and rotation gestures are all turned off, so users can only
            // pan and zoom. The zoom ceiling is set to 30.
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isTiltGesturesEnabled = false
            map.uiSettings.isRotateGesturesEnabled = false
            map.setMaxZoomPreference(30F)
        }
        @JvmStatic
        fun getMapTypeIcon(): Int {
            // Keyed on the same constants that applyMapType uses: 1 normal, 2 satellite, 4 hybrid
            // (shown as satellite streets). Null or any other value gets the generic map-type
            // icon.
            return when (AppDefaults.defaultCount) {
                1 -> R.drawable.ic_standard_0
                2 -> R.drawable.ic_satellite_0
                4 -> R.drawable.ic_satellite_streets_0
                else -> R.drawable.ic_map_type
            }
        }
    }

    /**
     * The first call forces mapTypeLazy. The value must be a Number or the cast throws.
     */
    fun getMapTypeIndex(): Int = (mapTypeLazy.value as Number).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onSetupViews runs after super.onCreate, so overrides see a created activity. Since
        // showMapTypePicker calls it again, overrides must cope with repeated calls.
        onSetupViews()
    }

    fun setupSearchField(binding: SearchViewBinding) {
        binding.searchInput.apply {
            setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            setHintTextColor(getColor(R.color.secondaryTextColor))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            isEmojiCompatEnabled = false
        }

        // The action icon resets the search: it empties the adapter's addresses, hides the result
        // list and the keyboard, then posts a SearchUpdateTask with an empty query on the input's
        // queue so it runs after those changes.
        binding.searchActionIcon.setOnClickListener {
            searchState?.addresses = ArrayList<Any?>()
            binding.resultList.visibility = View.GONE
            binding.frame.hideKeyboard()
            binding.searchInput.post { SearchUpdateTask(this, binding, "").run() }
        }

        // The watcher is registered on the input and also kept in addressTextWatcher, so other
        // code can reach the same instance.
        addressTextWatcher = SearchTextWatcher(binding, this).also {
            binding.searchInput.addTextChangedListener(it)
        }

        binding.searchInput.clearFocus()
        binding.searchInput.invalidate()
    }

    fun attachCameraIdleListener(map: GoogleMap) {
        // Each time the camera stops, currentZoom takes the camera's zoom, so it follows gestures
        // and button zooms alike.
        map.setOnCameraIdleListener { currentZoom = map.cameraPosition.zoom }
    }

    /** Set by a screen's onMapReady; location and camera work waits for it. */
    @JvmField var isMapReady = false

    /** The map's ui settings as every map screen has them. */
    fun setupMapUi(map: GoogleMap) = configureMapUi(map)

    /** The map keeps its zoom when the camera stops. */
    fun setupMapListeners(map: GoogleMap) = attachCameraIdleListener(map)

    /** The stored map type on the map under the screen's cards. */
    fun setupMapTypeListener(topCard: View, bottomCard: View, map: GoogleMap) {
        applyMapType(map)
    }

    /** Runs [onOnline] with a network, else [onOffline]. */
    fun runWhenOnline(view: View, onOnline: () -> Unit, onOffline: () -> Unit) {
        if (com.hm.admanagerx.isOnline(view.context)) onOnline() else onOffline()
    }

    /** No network: says so. */
    fun showNoInternetPage() = ViewUtils.showNoInternetDialog(this)

    open fun onSetupViews() {}
    override fun onAddressSelected(address: AddressModel) {}

    /** As [postDeferred], for the screens whose map-ready flag is [isMapReady]. */
    fun postWhenReady(view: View, firstAction: () -> Any?, secondAction: (() -> Any?)?) {
        // The outer post waits its turn on the view's queue, then the inner one adds 500 ms. The
        // conditions are checked when the delay ends, not when the work is posted. If any check
        // fails, both actions are dropped and not retried. secondAction runs only after
        // firstAction.
        view.post {
            view.postDelayed({
                if (!isFinishing && lifecycle.currentState >= Lifecycle.State.RESUMED && isMapReady) {
                    firstAction()
                    secondAction?.invoke()
                }
            }, 500)
        }
    }

    /** The route line's colour on the map. */
    fun getUserSelectedMapTypeColor() = getColor(R.color.blue)

    fun postDeferred(
        view: View,
        firstAction: () -> Unit,
        secondAction: (() -> Unit)?,
    ) {
        // The work is posted on the view's queue and runs 500 ms later, only while the screen is
        // resumed and the map is ready.
        view.post {
            view.postDelayed({
                // Unlike postWhenReady, this gate reads mapTypeChanged instead of isMapReady. The
                // finishing and RESUMED checks are the same, and they too are evaluated only when
                // the 500 ms delay ends.
                if (!isFinishing && lifecycle.currentState >= Lifecycle.State.RESUMED && mapTypeChanged) {
                    firstAction.invoke()
                    secondAction?.invoke()
                }
            }, 500)
        }
    }

    fun bindMapTypeClicks(
        incPlus: View,
        incMinus: View,
        googleMap: GoogleMap
    ) {
        // Both buttons act on the same map. The last ZoomClickListener argument is 0 for incPlus
        // and 1 for incMinus.
        incPlus.setOnClickListener(ZoomClickListener(this, googleMap, 0))
        incMinus.setOnClickListener(ZoomClickListener(this, googleMap, 1))
    }

    fun showDistanceUnitsPopup(
        anchorView: View,
        application: Function1<*, *>
    ) {
        val layout = layoutInflater.inflate(R.layout.popup_menu_layout_distance_units, null, false)

        // Id of the view being looked up, reported if it is missing
        var missingViewId = R.id.llCMeter
        // Each lookup first stores its id in missingViewId. When a view is absent, control falls
        // out of the nested ifs and the exception below names that first missing id. The five
        // middle views are only checked for presence and are not used afterwards.
        val bindLayout = ViewBindings.findChildViewById(layout, R.id.llCMeter) as LinearLayout?
        if (bindLayout != null) {
            missingViewId = R.id.llFt
            val layout2 = ViewBindings.findChildViewById(layout, R.id.llFt) as LinearLayout?
            if (layout2 != null) {

                missingViewId = R.id.llKm
                val layout3 = ViewBindings.findChildViewById(layout, R.id.llKm) as LinearLayout?
                if (layout3 != null) {

                    missingViewId = R.id.llMeter
                    val layout4 = ViewBindings.findChildViewById(layout, R.id.llMeter) as LinearLayout?
                    if (layout4 != null) {

                        missingViewId = R.id.llMi
                        val layout5 = ViewBindings.findChildViewById(layout, R.id.llMi) as LinearLayout?
                        if (layout5 != null) {

                            missingViewId = R.id.llYd
                            val layout6 = ViewBindings.findChildViewById(layout, R.id.llYd) as LinearLayout?
                            if (layout6 != null) {

                                missingViewId = R.id.middleView
                                if (ViewBindings.findChildViewById<View>(layout, R.id.middleView) != null) {
                                    missingViewId = R.id.middleView2
                                    if (ViewBindings.findChildViewById<View>(layout, R.id.middleView2) != null) {
                                        missingViewId = R.id.middleView3
                                        if (ViewBindings.findChildViewById<View>(layout, R.id.middleView3) != null) {
                                            missingViewId = R.id.middleView4
                                            if (ViewBindings.findChildViewById<View>(layout, R.id.middleView4) != null) {
                                                missingViewId = R.id.middleView5
                                                if (ViewBindings.findChildViewById<View>(layout, R.id.middleView5) != null) {

                                                    // A plain Dialog shows the inflated layout, whose
                                                    // root must be a ConstraintLayout for the cast to
                                                    // succeed.
                                                    val popup = Dialog(this).apply {
                                                        setContentView(layout as ConstraintLayout)
                                                    }

                                                    // The width is 80 dp converted to pixels. At density
                                                    // 2.0 that is 160 px, so x lands 115 px (160 × 0.72,
                                                    // truncated) left of the anchor's screen x, and y is
                                                    // 25 px above it.
                                                    val widthPx = (80 * resources.displayMetrics.density).toInt()

                                                    popup.window?.setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT)
                                                    popup.window?.setBackgroundDrawable(getDrawable(R.drawable.popup_menu_background))

                                                    val location = IntArray(2)
                                                    anchorView.getLocationOnScreen(location)

                                                    // Places the popup mostly to the left of and slightly above the anchor
                                                    val x = location[0] - (widthPx * 0.72).toInt()
                                                    val y = location[1] - 25

                                                    // Each row passes a different value to
                                                    // UnitPickerListener: cm 2, metre 1, ft 3, km 0, yd
                                                    // 4, mi 5. Every listener also gets the popup and
                                                    // the application callback.
                                                    bindLayout.setOnClickListener(UnitPickerListener(popup, application, 2))
                                                    layout4.setOnClickListener(UnitPickerListener(popup, application, 1))
                                                    layout2.setOnClickListener(UnitPickerListener(popup, application, 3))
                                                    layout3.setOnClickListener(UnitPickerListener(popup, application, 0))
                                                    layout6.setOnClickListener(UnitPickerListener(popup, application, 4))
                                                    layout5.setOnClickListener(UnitPickerListener(popup, application, 5))

                                                    // With START|TOP gravity, x and y count from the
                                                    // top-left, so the anchor's on-screen coordinates
                                                    // can be used directly as offsets.
                                                    popup.window!!.attributes.apply {
                                                        gravity = Gravity.START or Gravity.TOP
                                                        this.x = x
                                                        this.y = y
                                                    }


                                                    popup.show()
                                                    // Returning here skips the throw below, which runs
                                                    // only when a lookup found no view.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }



                            }
                        }
                    }
                }
            }
        }
        val missingId = layout.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    fun showMapTypePicker(ivMapType: ImageView) {
        MapStyleDialog(this, AppDefaults.defaultCount) { index ->
            // 0 standard, 1 satellite, 2 satellite streets, as the dialog reports them.
            AppDefaults.defaultCount = when (index) { 0 -> GoogleMap.MAP_TYPE_NORMAL; 1 -> GoogleMap.MAP_TYPE_SATELLITE; else -> GoogleMap.MAP_TYPE_HYBRID }
            // The icon is refreshed from the newly stored value, and onSetupViews is called again
            // so the screen's own set-up runs with the new type.
            ivMapType.setImageResource(getMapTypeIcon())
            onSetupViews()
        }.show()
    }

    fun openDirections(from: LatLng, to: LatLng) {
        try {
            // Builds a Google Maps directions URL from both coordinates. For example, (1.5, 2.5)
            // to (3.0, 4.0) gives .../dir/1.5,2.5/3.0,4.0, and the URL is offered through a titled
            // chooser.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/dir/${from.latitude},${from.longitude}/${to.latitude},${to.longitude}")
            )
            startActivity(Intent.createChooser(intent, getString(R.string.start_navigation)))
        } catch (e: ActivityNotFoundException) {
            ViewUtils.showToastSafely(this, getString(R.string.navigation_not_supported))
        }
    }
}
