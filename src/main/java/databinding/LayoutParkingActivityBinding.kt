/*
 * inflate hands the parentless root to the private constructor. Its property initializers run top
 * to bottom, looking views up by id first through the nested Toolbar, Tutorial and ActionBar
 * holders and then directly. A missing id throws NullPointerException during construction. topCard
 * and bottomCard are not separate views but second names for mapTypeButton and the action card.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R

/** The parking screen: toolbar (back, title, tutorial, parkings), map with its buttons, the park-here card. */
class LayoutParkingActivityBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    class Toolbar(root: View) {
        /**
         * Each holder searches the whole root, so a repeated id resolves to its first match in the
         * tree.
         */
        val backButton: ImageView = root.findViewById(R.id.ivBack)
        val titleText: TextView = root.findViewById(R.id.tvToolbarTitle)
        val parkingsButton: ImageView = root.findViewById(R.id.ivParkings)
    }

    class Tutorial(root: View) {
        val icon: ImageView = root.findViewById(R.id.ivLevelMeterTutorial)
    }

    /** The card with the shown point's address and the park-here / navigation button. */
    class ActionBar(root: View) {
        val card: View = root.findViewById(R.id.parkingActionCard)
        val text: TextView = root.findViewById(R.id.parkingActionText)
        val button: MaterialButton = root.findViewById(R.id.parkingActionButton)
        val closeButton: ImageView = root.findViewById(R.id.parkingActionClose)
    }

    val root: LinearLayout get() = rootView
    val toolbar = Toolbar(rootView)
    val tutorial = Tutorial(rootView)
    val actionBar = ActionBar(rootView)
    val mapView: FrameLayout = rootView.findViewById(R.id.mapArea)
    val mapTypeButton: View = rootView.findViewById(R.id.cvMapType)
    val mapTypeIcon: ImageView = rootView.findViewById(R.id.ivMapType)
    val recenterButton: View = rootView.findViewById(R.id.cvCurrentLocation)
    val navigateButton: ImageView = rootView.findViewById(R.id.parkingNavigateButton)
    val loadingView: View = rootView.findViewById(R.id.progressBar)
    /**
     * Both aliases read properties declared above them. Moving either line above its source reads
     * a null backing field and throws NullPointerException at construction.
     */
    val topCard: View = mapTypeButton
    val bottomCard: View = actionBar.card

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            LayoutParkingActivityBinding(inflater.inflate(R.layout.maptools_activity_parking, null, false) as LinearLayout)
    }
}
