/*
 * Binds the location share screen from one inflated root. Toolbar and ActionRow are small holders
 * that look up their views in that same root. The search field is bound through SearchViewBinding
 * over its included view. Every lookup happens while the binding is being constructed, so the
 * views exist for as long as the binding does.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.binding.SearchViewBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R

/**
 * The location share screen: toolbar (back, title, saved locations), search field, map area with
 * its cards (search, map type, close, zoom in/out, traffic), loading panel, the chosen place's row
 * and its action button.
 */
class ActivityLocationShareBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    class Toolbar(root: View) {
        val backButton: ImageView = root.findViewById(R.id.lsBack)
        val titleText: TextView = root.findViewById(R.id.lsTitle)
        val parkingsButton: ImageView = root.findViewById(R.id.lsSavedLocations)
    }

    /** The chosen place: title, address, close, and the share / add / route button. */
    class ActionRow(rootView: View) {
        /**
         * The action row's children are searched from the whole screen root, not from inside
         * lsActionRow.
         */
        val root: View = rootView.findViewById(R.id.lsActionRow)
        val titleText: TextView = rootView.findViewById(R.id.lsActionTitle)
        val addressText: TextView = rootView.findViewById(R.id.lsActionAddress)
        val closeButton: ImageView = rootView.findViewById(R.id.lsActionClose)
        val actionButton: MaterialButton = rootView.findViewById(R.id.lsActionButton)
    }

    val root: LinearLayout get() = rootView
    val toolbar = Toolbar(rootView)
    val actionRow = ActionRow(rootView)
    /**
     * SearchViewBinding.bind receives the lsSearch view as its root.
     */
    val footer: SearchViewBinding = SearchViewBinding.bind(rootView.findViewById(R.id.lsSearch))
    val frame: FrameLayout = rootView.findViewById(R.id.mapArea)
    val cardOne: View = rootView.findViewById(R.id.lsSearchCard)
    val cardTwo: View = rootView.findViewById(R.id.lsMapTypeCard)
    val iconOne: ImageView = rootView.findViewById(R.id.lsMapTypeIcon)
    val iconTwo: ImageView = rootView.findViewById(R.id.lsClose)
    val cardThree: View = rootView.findViewById(R.id.lsZoomIn)
    val cardFour: View = rootView.findViewById(R.id.lsZoomOut)
    val trafficIcon: ImageView = rootView.findViewById(R.id.lsTraffic)
    /**
     * listPanel is the loading panel found under lsProgress.
     */
    val listPanel: View = rootView.findViewById(R.id.lsProgress)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The layout is inflated with no parent and must have a LinearLayout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityLocationShareBinding(inflater.inflate(R.layout.maptools_activity_location_share, null, false) as LinearLayout)
    }
}
