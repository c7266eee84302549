/*
 * Binds the live satellite screen by looking up each view by id from the inflated root as the
 * binding is constructed. Properties are initialized in declaration order. Because findViewById
 * returns a platform type assigned to non-null properties, a missing id makes construction fail.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/**
 * The live satellite screen (its callers name it app.binding.DashboardBinding): back, map area,
 * map type / traffic / zoom cards, the shown place (kind and address), the banner slot.
 */
class ActivityLiveSatelliteViewBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Header searches the same screen root for the banner container.
     */
    class Header(root: View) {
        val bannerContainer: FrameLayout = root.findViewById(R.id.satBanner)
    }

    /**
     * root and getRoot() return the same view.
     */
    val root: LinearLayout get() = rootView
    val backButton: ImageView = rootView.findViewById(R.id.satBack)
    val frame: FrameLayout = rootView.findViewById(R.id.mapArea)
    val mapTypeCard: View = rootView.findViewById(R.id.satMapTypeCard)
    val ivMapType: ImageView = rootView.findViewById(R.id.satMapTypeIcon)
    val trafficCard: View = rootView.findViewById(R.id.satTrafficCard)
    val iconThree: ImageView = rootView.findViewById(R.id.satTrafficIcon)
    val zoomCard: View = rootView.findViewById(R.id.satZoomCard)
    val subtitleText: TextView = rootView.findViewById(R.id.satPlaceKind)
    val titleText: TextView = rootView.findViewById(R.id.satPlaceAddress)
    val header = Header(rootView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The layout is inflated with no parent, so its root layout params are not applied. The
         * root must be a LinearLayout, or the cast throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityLiveSatelliteViewBinding(inflater.inflate(R.layout.maptools_activity_live_satellite, null, false) as LinearLayout)
    }
}
