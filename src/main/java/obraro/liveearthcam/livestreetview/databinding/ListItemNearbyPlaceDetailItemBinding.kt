/*
 * Exposes the two text views of a nearby place row, found by id in property initializers when the
 * binding is built. Its only entry point inflates the row against the parent for layout params
 * and, when asked, attaches it.
 */
package obraro.liveearthcam.livestreetview.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** A nearby place row: its name and its distance from me. */
class ListItemNearbyPlaceDetailItemBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvPlaceName: TextView = rootView.findViewById(R.id.npPlaceName)
    val tvDistance: TextView = rootView.findViewById(R.id.npPlaceDistance)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent makes attach a no-op, since addView is skipped through the safe call.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListItemNearbyPlaceDetailItemBinding(inflater.inflate(R.layout.maptools_item_nearby_place, parent, false) as LinearLayout)
                .also { if (attach) parent?.addView(it.root) }
    }
}
