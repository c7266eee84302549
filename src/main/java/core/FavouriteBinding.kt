/*
 * A hand-built binding: the caller passes in already-found views and the root, and getRoot returns
 * that root. The variant value is kept as given, for the caller's use.
 */
package core

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of the favourites screen: the empty placeholder, the list and the divider. */
class FavouriteBinding(
    private val rootView: ConstraintLayout,
    val emptyPlaceHolder: LinearLayout,
    val recyclerView: RecyclerView,
    val divider: View,
    val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
