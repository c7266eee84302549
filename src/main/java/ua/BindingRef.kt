package ua

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of an included layout held by its root view; [kind] tells which layout it is. */
class BindingRef(private val rootView: View, @JvmField val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
