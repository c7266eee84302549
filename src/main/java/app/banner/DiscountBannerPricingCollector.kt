/*
 * Turns each billing query result into banner pricing. On success it matches the plan's product
 * and picks a comparison product, resolves display data through displayUseCase and copies the
 * result into the view model's Visible state; loading and error results are only logged. It writes
 * to _uiState only when the state is already BannerState.Visible, so the banner must have been
 * shown first, and pricing never makes a hidden banner visible.
 */
package app.banner

import timber.log.Timber

import app.analytics.PlanPricing
import app.paywall.QueryState
import app.paywall6.BannerState
import com.calnotec.inapp.sdk.data.model.BannerBodyContent
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-renders the discount banner once billing product prices are available.
 */
internal class DiscountBannerPricingCollector(
    scope: CoroutineScope,
    private val comparePlanId: String?,
    private val planId: String,
    private val viewModel: DiscountBannerViewModel,
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {
    override suspend fun emit(value: QueryState<List<SubscriptionInfo>>) {
        when (value) {
            is QueryState.Success -> {
                // A success with null data is ignored, which leaves pricePending as it was.
                val products = value.data ?: return
                Timber.tag("DiscountBannerViewModel")
                Timber.d("observePricing: billing returned %d products", products.size)
                val currentInfo = products.find { it.productId == planId }
                // When the plan's product is missing, the banner still leaves its pending state:
                // display data is resolved with no price and no comparison product, so it renders
                // without prices instead of waiting.
                if (currentInfo == null) {
                    Timber.tag("DiscountBannerViewModel")
                    Timber.w("observePricing: no match for planId='%s' — showing without price", planId)
                    val visibleState = viewModel._uiState.value as? BannerState.Visible ?: return
                    val resolvedDisplay = viewModel.displayUseCase.resolve(
                        visibleState.resolvedAction == "direct_purchase",
                        visibleState.variantConfig,
                        null,
                        null,
                        false,
                    )
                    viewModel._uiState.value = visibleState.copy(
                        pricePending = false,
                        displayData = resolvedDisplay,
                    )
                    return
                }
                // The comparison product comes from comparePlanId when that id is set and present
                // in the list; otherwise resolveYearlyProduct picks one from the same list, and
                // only that fallback path writes the auto-resolve log. Example: comparePlanId "b"
                // missing from products [a, c] logs a warning, then falls back to the yearly
                // lookup for planId "a".
                val compareInfo = comparePlanId?.let { compareId ->
                    val found = products.find { it.productId == compareId }
                    if (found == null) {
                        Timber.tag("DiscountBannerViewModel")
                        Timber.w("observePricing: comparePlanId='%s' not in billing result — falling back to yearly auto-resolve", compareId)
                    }
                    found
                } ?: PlanPricing.resolveYearlyProduct(products, planId).also {
                    Timber.tag("DiscountBannerViewModel")
                    Timber.d("observePricing: auto-resolved compareInfo=%s", it?.productId ?: "none")
                }
                // The state is read again here because the earlier read happens only on the
                // missing-plan path.
                val visibleState = viewModel._uiState.value as? BannerState.Visible ?: return
                val resolvedDisplay = viewModel.displayUseCase.resolve(
                    visibleState.resolvedAction == "direct_purchase",
                    visibleState.variantConfig,
                    currentInfo,
                    compareInfo,
                    false,
                )
                // A discount percent exists only when the resolved body is
                // BannerBodyContent.Price; any other body type stores null.
                val discountPercent = (resolvedDisplay.bodyContent as? BannerBodyContent.Price)?.result?.discountPercent
                Timber.tag("DiscountBannerViewModel")
                Timber.d(
                    "observePricing: displayData resolved bodyType=%s discountPct=%s",
                    resolvedDisplay.bodyContent::class.simpleName,
                    discountPercent ?: "none",
                )
                viewModel._uiState.value = visibleState.copy(
                    pricePending = false,
                    priceInfo = currentInfo,
                    compareInfo = compareInfo,
                    discountPercent = discountPercent,
                    displayData = resolvedDisplay,
                )
            }

            is QueryState.Loading -> {
                // Loading and error results leave the state untouched, so a banner shown with
                // pricePending stays pending until a later success arrives.
                Timber.tag("DiscountBannerViewModel")
                Timber.d("observePricing: billing loading...")
            }

            is QueryState.Error -> {
                Timber.tag("DiscountBannerViewModel")
                Timber.w("observePricing: billing error — %s", value.message)
            }
        }
    }
}
