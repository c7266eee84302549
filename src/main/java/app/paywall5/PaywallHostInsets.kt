package app.paywall5

import android.view.View
import c5.r0_2
import jl.InsetsListener

/** Installs the paywall host's window-insets listener on [container]. */
fun applyPaywallHostContainerInsets(container: View) {
    // Listener kind 5 chooses the insets behavior for the host container.
    r0_2.k(container, InsetsListener(5))
}
