/*
 * Forwards each subscription-list state to PlanListBinder; collectLatest cancels unfinished
 * handling when a newer state arrives.
 */
package paywall2

import kotlinx.coroutines.flow.collectLatest

internal object SubscriptionCollector {
    suspend fun collect(fragment: PaywallFragment) {
        fragment.subscriptionViewModel().subscriptionInfoList.collectLatest { result ->
            PlanListBinder.bind(fragment, result)
        }
    }
}
