package app.paywall7

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects subscription list updates and re-resolves the plan cards for each one.
 */
class SubscriptionFlowCollector(
    private val fragment: PaywallEffectsViewModel,
) {
    suspend fun collectSubscriptions() {
        // collectLatest cancels a resolve still suspended when a newer list arrives, so only the
        // latest list reaches the screen.
        fragment.viewModel().subscriptionInfoList.collectLatest { subsList ->
            PlanListResolver(fragment).resolve(subsList)
        }
    }
}
