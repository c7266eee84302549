package a4

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a list screen: its root, the header held beside the list, and the list (primaryView). */
class ItemBinding(
    private val rootView: View,
    val header: Any?,
    val primaryView: View,
    val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
