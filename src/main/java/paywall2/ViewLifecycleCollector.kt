/*
 * Collects subscription states only while the fragment view is STARTED, cancelling on stop and
 * restarting on each start.
 */
package paywall2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal object ViewLifecycleCollector {
    suspend fun collect(fragment: PaywallFragment) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SubscriptionCollector.collect(fragment)
        }
    }
}
