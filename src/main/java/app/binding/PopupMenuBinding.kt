/*
 * Inflates the parking row menu layout and looks up its four option texts once, when the binding
 * is constructed.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** A saved parking's row menu: copy, share, edit, delete. */
class PopupMenuBinding private constructor(private val rootView: View) : ViewBinding {
    val copyOption: TextView = rootView.findViewById(R.id.parkingMenuCopy)
    val shareOption: TextView = rootView.findViewById(R.id.parkingMenuShare)
    val editOption: TextView = rootView.findViewById(R.id.parkingMenuEdit)
    val deleteOption: TextView = rootView.findViewById(R.id.parkingMenuDelete)

    /**
     * Returns the inflated menu layout, for example to serve as the content of whatever window
     * shows it.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = PopupMenuBinding(inflater.inflate(R.layout.maptools_popup_menu_parking, null, false))
    }
}
