/*
 * A view binding holding a map screen's root layout and child views. getRoot returns the
 * constraint root that callers pass to setContentView.
 */
package p

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of the live cams map: the cam details card, the current-location button, the map area. */
class SplashViews(
    private val rootView: ConstraintLayout,
    val locationDetails: CardView,
    val currentLocationButton: CardView,
    val locationImage: ImageView,
    val mapArea: FrameLayout,
    val locationCountry: TextView,
    val locationName: TextView,
    val variant: Int
) : ViewBinding {
    /**
     * The root stays private; only getRoot exposes it, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView
}
