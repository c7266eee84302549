package app.paywall5

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Installs the paywall host's window-insets listener on [container]: the host runs edge to edge,
 * the fragments pad their own tops for the status bar, and the container keeps its bottom clear
 * of the navigation bar.
 */
fun applyPaywallHostContainerInsets(container: View) {
    val baseBottom = container.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, baseBottom + nav.bottom)
        insets
    }
}
