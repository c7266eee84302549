/*
 * Applies each billing query result to the remove-ads banner. It picks the product for the
 * configured plan and a comparison product, computes their discount percent, and copies the
 * formatted prices into the view model's Visible state. A missing plan product hides the banner
 * outright, whatever the current state; all other updates apply only while the state is Visible.
 */
package app.banner

import timber.log.Timber

import app.analytics.PlanPricing
import app.paywall.QueryState
import app.paywall6.RemoveAdsHidden
import app.paywall6.RemoveAdsState
import app.premium.RemoveAdBannerConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies billing product prices to the visible remove-ads banner state.
 */
internal class RemoveAdBannerPurchaseCollector(
    private val placementConfig: RemoveAdBannerConfig,
    scope: CoroutineScope,
    private val viewModel: RemoveAdBannerViewModel,
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {
    override suspend fun emit(value: QueryState<List<SubscriptionInfo>>) {
        when (value) {
            is QueryState.Success -> {
                val products = value.data ?: return
                // With a planId set, only its exact product counts; with none, the first product
                // is used. Example: planId "x" missing from [y, z] gives null and hides the
                // banner, while a null planId picks y.
                val currentInfo = placementConfig.planId?.let { planId ->
                    products.find { it.productId == planId }
                } ?: if (placementConfig.planId == null) products.firstOrNull() else null
                if (currentInfo == null) {
                    Timber.w("RemoveAdBannerViewModel: no product found for planId='%s'", placementConfig.planId)
                    viewModel._uiState.value = RemoveAdsHidden
                    return
                }
                // Without a comparePlanId match, the yearly lookup is tried, using an empty plan
                // id when none is configured. discountPercent stays null when no comparison
                // product is found.
                val compareInfo = placementConfig.comparePlanId?.let { compareId ->
                    products.find { it.productId == compareId }
                } ?: PlanPricing.resolveYearlyProduct(
                    products,
                    placementConfig.planId ?: "",
                )
                val discountPercent = compareInfo?.let { PlanPricing.computeDiscountPercent(currentInfo, it) }
                val visibleState = viewModel._uiState.value as? RemoveAdsState.Visible ?: return
                viewModel._uiState.value = visibleState.copy(
                    currentPrice = currentInfo.formattedPrice,
                    comparePrice = compareInfo?.formattedPrice,
                    discountPercent = discountPercent,
                    pricePending = false,
                )
            }

            is QueryState.Loading -> Unit
            is QueryState.Error -> {
                Timber.w("RemoveAdBannerViewModel: billing error — %s", value.message)
            }
        }
    }
}
