package app.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A two-button layout's views (the route dialog's: route to A, route to B); [kind] names the layout. */
class ItemBinding(private val rootView: View, val firstView: View, val secondView: View, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
