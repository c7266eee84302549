/*
 * Runs the subscription-list collection inside the view lifecycle owner's g block.
 */
package app.paywall7

import androidx.lifecycle.g

class LifecycleDestroyCollector(
    private val fragment: PaywallEffectsViewModel,
) {
    suspend fun observe() {
        fragment.viewLifecycleOwner.g {
            SubscriptionFlowCollector(fragment).collectSubscriptions()
        }
    }
}
