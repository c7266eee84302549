/*
 * A hand-built binding that holds the GPS camera screen's views in the order the constructor
 * receives them. It does no lookup or inflation; callers find the views and pass them in.
 */
package databinding

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.BannerBinding
import com.google.android.material.card.MaterialCardView

/**
 * Views of the GPS camera screen (activity_gps_cam), in the order GpsCamActionRunner mode 0 looks
 * them up: the banner slot, the preview, the address card, the gallery and switch buttons, the
 * capture flash overlay, the back/capture/gallery images, the progress bar, the date and the address.
 */
class ActivityGpsCamBinding(
    private val rootLayout: ConstraintLayout,
    val adContainer: BannerBinding,
    val cameraView: PreviewView,
    val cvDetails1: CardView,
    val cvGallery: MaterialCardView,
    val cvSwitch: CardView,
    val overlayView: android.view.View,
    val ivBack: ImageView,
    val pulseTarget: ImageView,
    val ivGallery: ImageView,
    val progressBar: ProgressBar,
    val tvDate: TextView,
    val tvAddress: TextView,
) : ViewBinding {
    /**
     * The override narrows the return type to ConstraintLayout, so callers get the concrete root
     * without casting.
     */
    override fun getRoot(): ConstraintLayout = rootLayout
}
