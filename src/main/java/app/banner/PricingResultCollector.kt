package app.banner

import app.paywall.QueryState
import app.paywall6.EmptyPlans
import app.paywall6.PlanState
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collector for the pricing-result Flow of a direct-purchase banner.
 *
 * Updates [PlanState.Visible.pricePending] / [PlanState.Visible.priceInfo] as
 * results stream in. On [QueryState.Success], if a matching product is found the state
 * is stripped of its pending flag; if no match is found, the banner is hidden.
 */
internal class PricingResultCollector(
    private val viewModel: ProCardBannerViewModel,
    private val productId: String,
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {

    override suspend fun emit(value: QueryState<List<SubscriptionInfo>>) {
        when (value) {
            is QueryState.Loading -> { /* UI pricePending=true already */ }
            is QueryState.Success -> {
                // A Success with null data is ignored and leaves the pending state as it is.
                val data = value.data ?: return
                val match = data.find { it.productId == productId }
                // A product list without the requested planId hides the banner entirely rather
                // than showing it without a price.
                if (match == null) {
                    Timber.tag(LOG_TAG)
                    Timber.i("observePricing: no match for planId='%s' — hiding", productId)
                    viewModel._uiState.value = EmptyPlans
                } else {
                    // If the banner was hidden or replaced since the request, the price result is
                    // dropped instead of bringing it back.
                    val s = viewModel._uiState.value as? PlanState.Visible ?: return
                    viewModel._uiState.value =
                        s.copy(
                            pricePending = false,
                            priceInfo = match,
                        )
                }
            }
            is QueryState.Error -> {
                // Errors are only logged: the state stays Ready with pricePending still true.
                Timber.tag(LOG_TAG)
                Timber.i("observePricing: billing error — %s", value.message)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ProCardBannerViewModel"
    }
}
