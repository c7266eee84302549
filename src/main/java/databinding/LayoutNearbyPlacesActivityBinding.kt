/*
 * inflate builds the layout with no parent and hands its root to the private constructor. The
 * constructor's property initializers then look each view up by id, in order.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** The nearby places screen: toolbar (back, title, search field with its open/close buttons) and the category list. */
class LayoutNearbyPlacesActivityBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Searches the whole screen root, not a separate toolbar view.
     */
    class Toolbar(root: View) {
        /**
         * findViewById returns a platform type, so a missing id throws NullPointerException while
         * the binding is built rather than storing null.
         */
        val backButton: ImageView = root.findViewById(R.id.npBack)
        val titleText: TextView = root.findViewById(R.id.npTitle)
        val searchInput: EditText = root.findViewById(R.id.npSearchInput)
        val toolbarCloseButton: ImageView = root.findViewById(R.id.npSearchClose)
        val searchButton: ImageView = root.findViewById(R.id.npSearch)
    }

    val root: LinearLayout get() = rootView
    val toolbar = Toolbar(rootView)
    val list: RecyclerView = rootView.findViewById(R.id.npList)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            LayoutNearbyPlacesActivityBinding(inflater.inflate(R.layout.maptools_activity_nearby_places, null, false) as LinearLayout)
    }
}
