/*
 * Collects the subscription list, cancelling the previous bind call whenever a newer list arrives.
 */
package app.paywall4

import app.resources.BelsaRen
import kotlinx.coroutines.flow.collectLatest

internal suspend fun TrialPaywallFragment.collectSubscriptionList(subscriptionManager: BelsaRen) {
    subscriptionViewModel().subscriptionInfoList.collectLatest(SinglePlanTrialBinder(this@collectSubscriptionList, subscriptionManager)::bind)
}
