package app.banner

import kotlinx.coroutines.flow.catch

/**
 * Collects SDK subscription-info-list updates into [BillingViewModel]'s
 * UI state; errors of the flow go to [SubscriptionErrorHandler].
 */
internal class PaywallStateLoader(
    private val viewModel: BillingViewModel,
) {

    suspend fun load() {
        // catch only sees errors thrown upstream of it; an exception thrown inside the forwarder
        // would not reach the error handler.
        viewModel.getSubscriptionInfoListUseCase(Unit)
            .catch(SubscriptionErrorHandler(viewModel))
            .collect(SubscriptionInfoForwarder(viewModel))
    }
}
