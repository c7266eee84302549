/*
 * Suspends to collect the subscription list. collectLatest cancels an unfinished
 * onPlanSubscriptions call when a newer state arrives.
 */
package app.paywall4

import app.resources.BelsaRen
import kotlinx.coroutines.flow.collectLatest

/** Feeds every subscription state into [onPlanSubscriptions]. */
suspend fun PaywallFragment3.collectPlanSubscriptions(sdk: BelsaRen) {
    val subscriptionInfoList = billingViewModel().subscriptionInfoList
    subscriptionInfoList.collectLatest { state ->
        onPlanSubscriptions(state, sdk)
    }
}
