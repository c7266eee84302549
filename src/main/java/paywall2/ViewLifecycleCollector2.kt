/*
 * Collects subscription states only while the view is started, cancelling on stop and restarting
 * on each new start.
 */
package paywall2

import paywall2.SurfaceFragmentJE as SurfacePaywallFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SurfacePaywallFragment.viewLifecycleCollector2() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        subscriptionInfoCollector()
    }
}
