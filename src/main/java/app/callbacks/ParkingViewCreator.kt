/*
 * Runs one of three parking-screen jobs chosen by the action code. Code 0 asks for the current
 * location, and code 1 loads the banner ad and the other ad for the "Parking" placement from the
 * data manager's state and config. Any other code inflates the activity_parking layout and binds
 * it, checking each required child in a fixed order. It returns a ParkingBinding when every child
 * exists and otherwise throws, naming the first missing view. Codes 0 and 1 return Unit.
 */
package app.callbacks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.binding.HintBinding
import app.binding.ParkingBinding
import app.binding.SearchToolbarBinding
import app.binding.SearchViewBinding
import app.core.BannerBinding
import app.views.LocationDetailsBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity

class ParkingViewCreator(
    private val activity: ParkingActivity,
    private val action: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            // The location request's own return value is dropped, and invoke still returns Unit
            // below.
            0 -> activity.requestCurrentLocation()
            1 -> {
                val dataManager = activity.viewModel.dataManager
                // The banner goes into the bannerContainer of the current binding's bannerLayout.
                // That container is cast to FrameLayout, so the cast throws if it is another view
                // type.
                activity.loadBannerAd(
                    "Parking",
                    dataManager.bannerAdState,
                    activity.getBinding().bannerLayout.bannerContainer as FrameLayout,
                    dataManager.bannerAdConfig
                )
                activity.loadAd(
                    "Parking",
                    dataManager.adState,
                    dataManager.adConfig
                )
            }
            else -> {
                // Inflating with a null parent and attachToParent set to false leaves the root
                // unattached, and any layout params on its root element are not applied.
                val view = activity.layoutInflater.inflate(R.layout.activity_parking, null, false)
                // Holds the id of the view checked last, for the error message
                var id = R.id.bannerLayout
                // Each lookup below sets id before it searches, so when a lookup returns null the
                // chain stops and the throw after it names that exact view. For example, if
                // cvZoomIn is absent, id holds R.id.cvZoomIn when the chain ends, and the message
                // names cvZoomIn.
                val bannerView = ViewBindings.findChildViewById(view, R.id.bannerLayout)
                if (bannerView != null) {
                    val bannerLayout = bannerView as FrameLayout
                    // The same FrameLayout is passed as both of the view arguments that follow the
                    // leading 2.
                    val bannerBinding = BannerBinding(2, bannerLayout, bannerLayout)
                    id = R.id.clContent
                    // clContent and cvTraffic are only checked for presence. Neither one reaches
                    // ParkingBinding, but a missing one still makes binding fail.
                    if (ViewBindings.findChildViewById(view, R.id.clContent) as ConstraintLayout? != null) {
                        id = R.id.cvCurrentLocation
                        val cvCurrentLocation = ViewBindings.findChildViewById(view, R.id.cvCurrentLocation) as CardView?
                        if (cvCurrentLocation != null) {
                            id = R.id.cvMapType
                            val cvMapType = ViewBindings.findChildViewById(view, R.id.cvMapType) as CardView?
                            if (cvMapType != null) {
                                id = R.id.cvTraffic
                                if (ViewBindings.findChildViewById(view, R.id.cvTraffic) as CardView? != null) {
                                    id = R.id.cvZoomIn
                                    val cvZoomIn = ViewBindings.findChildViewById(view, R.id.cvZoomIn) as CardView?
                                    if (cvZoomIn != null) {
                                        id = R.id.cvZoomOut
                                        val cvZoomOut = ViewBindings.findChildViewById(view, R.id.cvZoomOut) as CardView?
                                        if (cvZoomOut != null) {
                                            id = R.id.hintLayout
                                            val hintView = ViewBindings.findChildViewById(view, R.id.hintLayout)
                                            if (hintView != null) {
                                                // Included layouts, namely hint, location details,
                                                // search view and toolbar, are wrapped through their
                                                // own binding classes' bind methods rather than
                                                // cast.
                                                val hintBinding = HintBinding.bind(hintView)
                                                id = R.id.ivMapType
                                                val ivMapType = ViewBindings.findChildViewById(view, R.id.ivMapType) as ImageView?
                                                if (ivMapType != null) {
                                                    id = R.id.ivTraffic
                                                    val ivTraffic = ViewBindings.findChildViewById(view, R.id.ivTraffic) as ImageView?
                                                    if (ivTraffic != null) {
                                                        id = R.id.locationDetailsLayout
                                                        val locationDetailsView = ViewBindings.findChildViewById(view, R.id.locationDetailsLayout)
                                                        if (locationDetailsView != null) {
                                                            val locationDetailsBinding = LocationDetailsBinding.bind(locationDetailsView)
                                                            // This cast requires the top-level view of
                                                            // activity_parking to be a CoordinatorLayout and
                                                            // throws ClassCastException otherwise. It runs only
                                                            // after the location details check has passed.
                                                            val root = view as CoordinatorLayout
                                                            id = R.id.mapArea
                                                            val mapArea = ViewBindings.findChildViewById(view, R.id.mapArea) as FrameLayout?
                                                            if (mapArea != null) {
                                                                id = R.id.progressBar
                                                                val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
                                                                if (progressBar != null) {
                                                                    id = R.id.searchViewLayout
                                                                    val searchView = ViewBindings.findChildViewById(view, R.id.searchViewLayout)
                                                                    if (searchView != null) {
                                                                        // The SearchViewBinding result is not kept, so the
                                                                        // search view never reaches ParkingBinding, though
                                                                        // its bind call still runs before the toolbar
                                                                        // lookup.
                                                                        SearchViewBinding.bind(searchView)
                                                                        id = R.id.toolbarIncluded
                                                                        val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded)
                                                                        if (toolbarView != null) {
                                                                            val toolbarBinding = SearchToolbarBinding.bind(toolbarView)
                                                                            // The thirteen arguments, from root to
                                                                            // toolbarBinding, must stay in the order of
                                                                            // ParkingBinding's constructor. Each view here is
                                                                            // non-null because of the checks above.
                                                                            return ParkingBinding(
                                                                                root, bannerBinding, cvCurrentLocation, cvMapType,
                                                                                cvZoomIn, cvZoomOut, hintBinding, ivMapType, ivTraffic,
                                                                                locationDetailsBinding, mapArea, progressBar, toolbarBinding
                                                                            )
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
                            }
                        }
                    }
                }
                // This line is reached only after a failed lookup. getResourceName turns the
                // stored id into its full "package:type/entry" name for the message.
                val resourceName = view.resources.getResourceName(id)
                // The exception escapes invoke, so the caller receives no binding.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // Only codes 0 and 1 reach this line, because the else branch either returns a binding or
        // throws.
        return Unit
    }
}
