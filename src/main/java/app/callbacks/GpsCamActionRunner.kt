/*
 * Runs one of several GPS camera screen actions, chosen by the index given at construction, and
 * returns either a newly built view binding or the shared unit value. Index 0 inflates the camera
 * layout and resolves its required child views one at a time in a fixed order, so the first
 * missing view aborts the build with a NullPointerException that names it. Indexes 1 and 2 start
 * the gallery screen or the app settings screen through result launchers owned by the activity, so
 * results come back to that activity. Any other index hides the details card.
 */
package app.callbacks

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import app.core.BannerBinding
import databinding.ActivityGpsCamBinding
import kotlin.jvm.functions.Function0
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import location.LocationUtils
import app.primitives.UnitValue
import app.ui.ViewUtils

/**
 * Keeps no state of its own beyond the activity and the index, and each call to invoke repeats the
 * chosen action in full, so with index 0 every call inflates a fresh layout and returns a new
 * binding.
 */
class GpsCamActionRunner(val activity: GpsCamActivity, val index: Int) : Function0<Any> {
    // The index selects which of the activity's actions runs.
    override operator fun invoke(): Any {
        // Only 0, 1 and 2 are matched explicitly; every other value, negative ones included, takes
        // the else branch.
        when (this.index) {
            0 -> {
                val permissions = GpsCamActivity.CAMERA_PERMISSIONS
                // Inflating with no parent and attachToRoot false leaves the tree detached, so
                // whoever receives the binding decides where its root is attached.
                val inflated = activity.getLayoutInflater().inflate(R.layout.activity_gps_cam, null as ViewGroup?, false)
                // Id of the view being looked up, reported if it is missing
                var i = R.id.bannerLayout
                // Each lookup runs only after the one before it succeeded, and i is reassigned
                // just before each lookup, so when a lookup returns null, i still holds that
                // view's id as the nested ifs fall through to the throw.
                val frameLayout = ViewBindings.findChildViewById(inflated, i) as FrameLayout?
                if (frameLayout != null) {
                    // The same FrameLayout fills both view arguments of the banner binding.
                    val bannerBinding = BannerBinding(2, frameLayout, frameLayout)
                    i = R.id.cameraView
                    val previewView = ViewBindings.findChildViewById(inflated, i) as PreviewView?
                    if (previewView != null) {
                        i = R.id.clToolbar
                        val constraintLayout = ViewBindings.findChildViewById(inflated, i) as ConstraintLayout?
                        if (constraintLayout != null) {
                            i = R.id.cvDetails1
                            val cardView = ViewBindings.findChildViewById(inflated, i) as CardView?
                            if (cardView != null) {
                                i = R.id.cvGallery
                                val materialCardView = ViewBindings.findChildViewById(inflated, i) as MaterialCardView?
                                if (materialCardView != null) {
                                    i = R.id.cvSwitch
                                    val materialCardView2 = ViewBindings.findChildViewById(inflated, i) as CardView?
                                    if (materialCardView2 != null) {
                                        i = R.id.flashOverlay
                                        // The flash overlay is fetched as a plain View, so any
                                        // view class satisfies it, while the other lookups are
                                        // cast and would throw ClassCastException if the layout
                                        // used an incompatible type for that id.
                                        val findViewById = ViewBindings.findChildViewById<android.view.View>(inflated, i)
                                        if (findViewById != null) {
                                            i = R.id.ivBack
                                            val imageView = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                            if (imageView != null) {
                                                i = R.id.ivCapture
                                                val imageView2 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                if (imageView2 != null) {
                                                    i = R.id.ivGallery
                                                    val imageView3 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                    if (imageView3 != null) {
                                                        i = R.id.ivLocation
                                                        val imageView4 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                        if (imageView4 != null) {
                                                            i = R.id.ivSwitch
                                                            val imageView5 = ViewBindings.findChildViewById(inflated, i) as ImageView?
                                                            if (imageView5 != null) {
                                                                i = R.id.progressBar
                                                                val progressBar = ViewBindings.findChildViewById(inflated, i) as ProgressBar?
                                                                if (progressBar != null) {
                                                                    i = R.id.tvDate
                                                                    val textView = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                    if (textView != null) {
                                                                        i = R.id.tvLocation
                                                                        val textView2 = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                        if (textView2 != null) {
                                                                            i = R.id.tvLocationLabel
                                                                            val textView3 = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                            if (textView3 != null) {
                                                                                i = R.id.tvTitle
                                                                                val textView4 = ViewBindings.findChildViewById(inflated, i) as TextView?
                                                                                if (textView4 != null) {
                                                                                    // Reached only when all seventeen lookups succeed;
                                                                                    // the root is cast to ConstraintLayout, so the
                                                                                    // layout's top-level element must be one.
                                                                                    return ActivityGpsCamBinding(inflated as ConstraintLayout, bannerBinding, previewView, cardView, materialCardView, materialCardView2, findViewById, imageView, imageView2, imageView3, progressBar, textView, textView2)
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
                // Example: if the layout lacked the progress bar, every lookup through ivSwitch
                // would succeed, i would be set to R.id.progressBar, the null result would skip
                // everything after it, and the message would end with that id's fully qualified
                // resource name.
                throw kotlin.NullPointerException("Missing required view with ID: ".plus(inflated.getResources().getResourceName(i)))
            }
            1 -> {
                // Because the launcher belongs to the activity, the gallery's result is delivered
                // to the callback the activity registered for it.
                ViewUtils.startActivityForResult(activity, GPSCamGalleryActivity::class.java, activity.galleryActivityResultLauncher)
                // Branches that build nothing still return the unit value, because invoke must
                // produce a non-null Any.
                return UnitValue.INSTANCE
            }
            2 -> {
                // The camera launcher is passed here, so the activity's camera callback receives
                // the return from the settings screen.
                LocationUtils.openAppSettings(activity, activity.cameraActivityResultLauncher)
                return UnitValue.INSTANCE
            }
            else -> {
                val permissions = GpsCamActivity.CAMERA_PERMISSIONS
                // 8 is View.GONE, so the details card is removed from layout rather than only
                // hidden, and the space it took is freed.
                activity.binding.cvDetails1.setVisibility(8)
                return UnitValue.INSTANCE
            }
        }
    }
}
