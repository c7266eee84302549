/*
 * Runs the subscription collector only while the view is at least STARTED, restarting it after
 * each stop.
 */
package app.paywall7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun PaywallFragment3.ViewLifecycleCollector2() {
    viewLifecycleOwner.run {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            SubscriptionInfoCollector()
        }
    }
}
