/*
 * Exposes the icon and type-name views of a nearby place type row, looked up by id in property
 * initializers. The companion inflate builds the row against the parent for its layout params and
 * returns the binding.
 */
package obraro.liveearthcam.livestreetview.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** A nearby place type row: its icon and its translated name. */
class ListItemNearbyPlaceItemBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val ivNearby: ImageView = rootView.findViewById(R.id.npTypeIcon)
    val tvPlaceType: TextView = rootView.findViewById(R.id.npTypeName)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ListItemNearbyPlaceItemBinding {
            val row = inflater.inflate(R.layout.maptools_item_nearby_type, parent, false) as LinearLayout
            // Attaching is skipped when parent is null, even with attach true.
            if (attach) parent?.addView(row)
            return ListItemNearbyPlaceItemBinding(row)
        }
    }
}
