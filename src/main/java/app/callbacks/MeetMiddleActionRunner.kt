/*
 * Runs one of several meet-in-the-middle screen actions, chosen by the constructor index, and
 * returns either a new view binding or the shared unit value. Index 0 inflates the screen layout
 * and resolves its required child views in a fixed order, throwing a NullPointerException that
 * names the first missing one. Indexes 1 and 2 show a route from pointA or pointB to middlePoint,
 * reusing the activity's cached route when it was computed for the same endpoints and otherwise
 * asking the activity to request a new one. Any other index moves the map to the current location.
 */
package app.callbacks

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import app.core.BannerBinding
import app.binding.ParkingFormBinding as ActivityMeetMiddleBinding
import app.binding.SearchToolbarBinding as ToolbarSearchLocationBinding
import kotlin.jvm.functions.Function0
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.primitives.UnitValue

/**
 * Reads the activity's route fields directly and writes routeInProgress, so origin, destination,
 * route, mMap, pointA, pointB and middlePoint must be set up by the activity before index 1 or 2
 * is invoked.
 */
class MeetMiddleActionRunner(val activity: MeetMiddleActivity, val index: Int) : Function0<Any> {
    // The index selects which of the activity's actions runs.
    override operator fun invoke(): Any {
        // Values other than 0, 1 and 2 all fall to the else branch.
        when (this.index) {
            0 -> {
                val requestCode = MeetMiddleActivity.REQUEST_CODE
                // The layout is inflated detached, with no parent and attachToRoot false, leaving
                // attachment to the caller.
                val inflated = activity.getLayoutInflater().inflate(R.layout.activity_meet_middle, null as ViewGroup?, false)
                // Id of the view being looked up, reported if it is missing
                var i = R.id.bannerLayout
                // As each lookup below succeeds the next one starts with i reassigned first, so a
                // null result leaves i naming exactly the view that was missing.
                val frameLayout = ViewBindings.findChildViewById(inflated, i) as FrameLayout?
                if (frameLayout != null) {
                    val bannerBinding = BannerBinding(2, frameLayout, frameLayout)
                    i = R.id.btnMarkLocation
                    val materialButton = ViewBindings.findChildViewById(inflated, i) as MaterialButton?
                    if (materialButton != null) {
                        i = R.id.cvCurrentLocation
                        val cardView = ViewBindings.findChildViewById(inflated, i) as CardView?
                        if (cardView != null) {
                            i = R.id.cvLocationDetails
                            val cardView2 = ViewBindings.findChildViewById(inflated, i) as CardView?
                            if (cardView2 != null) {
                                i = R.id.cvMapType
                                val cardView3 = ViewBindings.findChildViewById(inflated, i) as CardView?
                                if (cardView3 != null) {
                                    i = R.id.etPersonALocation
                                    val editText = ViewBindings.findChildViewById(inflated, i) as EditText?
                                    if (editText != null) {
                                        i = R.id.etPersonBLocation
                                        val editText2 = ViewBindings.findChildViewById(inflated, i) as EditText?
                                        if (editText2 != null) {
                                            i = R.id.ivClose
                                            val imageView = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                            if (imageView != null) {
                                                i = R.id.ivMapType
                                                val imageView2 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                if (imageView2 != null) {
                                                    i = R.id.ivMarker
                                                    val imageView3 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                    if (imageView3 != null) {
                                                        i = R.id.ivMarker2
                                                        val imageView4 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                        if (imageView4 != null) {
                                                            // The root is cast once here and the same
                                                            // ConstraintLayout is passed twice to the binding,
                                                            // as its root and as a second layout argument.
                                                            val constraintLayout = inflated as ConstraintLayout
                                                            i = R.id.mapArea
                                                            val frameLayout2 = ViewBindings.findChildViewById(inflated, i) as FrameLayout?
                                                            if (frameLayout2 != null) {
                                                                i = R.id.pBSugesstedPlaces
                                                                val progressBar = ViewBindings.findChildViewById(inflated, i) as ProgressBar?
                                                                if (progressBar != null) {
                                                                    i = R.id.rvSuggestionA
                                                                    val recyclerView = ViewBindings.findChildViewById(inflated, i) as RecyclerView?
                                                                    if (recyclerView != null) {
                                                                        i = R.id.rvSuggestionB
                                                                        val recyclerView2 = ViewBindings.findChildViewById(inflated, i) as RecyclerView?
                                                                        if (recyclerView2 != null) {
                                                                            i = R.id.toolbarIncluded
                                                                            val findViewById = ViewBindings.findChildViewById<View>(inflated, i)
                                                                            if (findViewById != null) {
                                                                                // The included toolbar is found as a plain View and
                                                                                // then handed to the toolbar binding's bind, so that
                                                                                // binding resolves the toolbar's own children rather
                                                                                // than this code.
                                                                                val bind = ToolbarSearchLocationBinding.bind(findViewById)
                                                                                i = R.id.topView
                                                                                val findViewById2 = ViewBindings.findChildViewById<View>(inflated, i)
                                                                                if (findViewById2 != null) {
                                                                                    i = R.id.tvLabel1
                                                                                    val textView = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                                    if (textView != null) {
                                                                                        i = R.id.tvLabel2
                                                                                        val textView2 = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                                        if (textView2 != null) {
                                                                                            i = R.id.view
                                                                                            // This is the last required lookup; the binding is
                                                                                            // built only once it too is found.
                                                                                            val findViewById3 = ViewBindings.findChildViewById<View>(inflated, i)
                                                                                            if (findViewById3 != null) {
                                                                                                return ActivityMeetMiddleBinding(constraintLayout, bannerBinding, materialButton, cardView, cardView2, cardView3, editText, editText2, imageView, imageView2, constraintLayout, frameLayout2, progressBar, recyclerView, recyclerView2, bind, findViewById2, findViewById3)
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
                                }
                            }
                        }
                    }
                }
                // Example: if etPersonBLocation were missing, i would have been set to
                // R.id.etPersonBLocation just before the null result, so the message would end
                // with that id's resource name.
                throw kotlin.NullPointerException("Missing required view with ID: ".plus(inflated.getResources().getResourceName(i)))
            }
            1 -> {
                // The flag is set before any check, so it is true on every path through this
                // branch, including the one where a cached route is left undrawn because the map
                // is null.
                activity.routeInProgress = true
                // The cached route is reused only when it was last computed from pointA to
                // middlePoint; == calls equals, so whether two endpoints match depends on their
                // type's equality, not on identity.
                if (activity.origin == activity.pointA && activity.destination == activity.middlePoint) {
                    val newRoute = activity.route
                    if (newRoute != null) {
                        // With a cached route but no map yet, nothing is drawn and no new request
                        // is made.
                        if (activity.mMap != null) {
                            val requestCode = MeetMiddleActivity.REQUEST_CODE
                            // The !! operators throw if pointA or middlePoint is null, which can
                            // still happen here because null origin and destination compare equal
                            // to null points.
                            activity.drawRoute(activity.pointA!!, activity.middlePoint!!, newRoute)
                            return UnitValue.INSTANCE
                        }
                        return UnitValue.INSTANCE
                    }
                }
                // Reached when the cached route belongs to other endpoints or is null; the
                // activity requests a fresh route from pointA to middlePoint, and !! again throws
                // if either point is null.
                activity.requestRoute(activity.pointA!!, activity.middlePoint!!)
                return UnitValue.INSTANCE
            }
            2 -> {
                activity.routeInProgress = true
                // Same flow as index 1 with pointB as the start: a route cached for pointA to
                // middlePoint fails this origin check, so switching from A to B always triggers a
                // new request.
                if (activity.origin == activity.pointB && activity.destination == activity.middlePoint) {
                    val newRoute2 = activity.route
                    if (newRoute2 != null) {
                        if (activity.mMap != null) {
                            val requestCode = MeetMiddleActivity.REQUEST_CODE
                            // Draws the cached route between pointB and middlePoint only when the
                            // map exists; otherwise the branch returns without drawing.
                            activity.drawRoute(activity.pointB!!, activity.middlePoint!!, newRoute2)
                            return UnitValue.INSTANCE
                        }
                        return UnitValue.INSTANCE
                    }
                }
                // A new route from pointB to middlePoint is requested through the activity; a null
                // point makes !! throw before the request.
                activity.requestRoute(activity.pointB!!, activity.middlePoint!!)
                return UnitValue.INSTANCE
            }
            else -> {
                val requestCode = MeetMiddleActivity.REQUEST_CODE
                // Every index not matched above, negative ones included, ends in this call to the
                // activity.
                activity.moveToCurrentLocation()
                return UnitValue.INSTANCE
            }
        }
    }
}
