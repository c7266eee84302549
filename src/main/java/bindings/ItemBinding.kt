/*
 * Holds the recent cams screen's root, placeholder and list, plus an int variant that it stores
 * unchanged; getRoot returns the rootView it was given.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of the recent cams screen: the empty placeholder and the list. */
class ItemBinding(
    private val rootView: View,
    val emptyPlaceHolder: LinearLayout,
    val recyclerView: RecyclerView,
    val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
