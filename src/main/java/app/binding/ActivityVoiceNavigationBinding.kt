/*
 * Gathers views found elsewhere into one holder. Constructor parameters without val are used by
 * property initializers, which run in declaration order when the object is built.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.BannerBinding
import camera.capture.ActionBarBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R

/**
 * The voice navigation screen, as VoiceNavigationViewInitializer builds it from
 * R.layout.activity_voice_navigation: toolbar, map area, my-place / map type / zoom cards, the mic,
 * the found place's panel (its text, close and navigation buttons), the banner slot.
 */
class ActivityVoiceNavigationBinding(
    val root: ConstraintLayout,
    banner: BannerBinding,
    val locationButton: CardView,
    val mapTypeButton: CardView,
    val satelliteCard: CardView,
    val terrainCard: CardView,
    val mapTypeIcon: ImageView,
    val voiceButton: ImageView,
    locationDetails: ActionBarBinding,
    rootLayout: ConstraintLayout,
    val mapContainer: FrameLayout,
    val progressView: ProgressBar,
    val toolbar: SearchToolbarBinding
) : ViewBinding {
    /** The found place: its text, the close and the navigation buttons. */
    class BottomPanel(root: View) {
        /**
         * These ids are searched inside locationDetails.root, so they must belong to that included
         * panel's tree.
         */
        val locationText: TextView = root.findViewById(R.id.vnLocationText)
        val closeButton: ImageView = root.findViewById(R.id.vnCloseButton)
        val actionButton: MaterialButton = root.findViewById(R.id.vnActionButton)
    }

    /** The ad slot: the banner and a native ad share its frame. */
    class AdLayout(frame: FrameLayout) {
        /**
         * Both names point to the one frame, so a native ad view placed in nativeContainer sits in
         * the banner slot.
         */
        val adFrame: FrameLayout = frame
        val nativeContainer: FrameLayout = frame
    }

    /**
     * A second name for mapTypeIcon; both read the same view.
     */
    val ivMapType: ImageView get() = mapTypeIcon
    /**
     * Built once here from the panel's root, so its lookups happen during construction.
     */
    val bottomPanel = BottomPanel(locationDetails.root)
    /**
     * banner.root must be a FrameLayout, or construction fails with a ClassCastException.
     */
    val adLayout = AdLayout(banner.root as FrameLayout)

    override fun getRoot(): View = root
}
