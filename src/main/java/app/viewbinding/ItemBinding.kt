/*
 * A plain holder of views that were already found; variant is carried for callers, and getRoot
 * returns the ConstraintLayout.
 */
package app.viewbinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of a sheet with two views looked up by id (the exit sheet: exit button and native ad slot; the route dialog: A and B buttons). */
class ItemBinding(
    private val rootView: ConstraintLayout,
    val firstView: View,
    val secondView: View,
    val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
