/*
 * Starts one pricing query for a discount banner's plan and its optional comparison plan, then
 * hands every emission to a DiscountBannerPricingCollector built with both ids and the caller's
 * scope; collect suspends for as long as that flow keeps emitting.
 */
package app.banner

import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.BannerConfig
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Queries live pricing for the "current" plan and the "compare" plan in one
 * request and forwards both ids to [DiscountBannerPricingCollector].
 */
class DiscountBannerPricingCollector2(
    private val bannerConfig: BannerConfig,
    private val viewModel: DiscountBannerViewModel,
) {

    suspend fun collect(scope: CoroutineScope) {
        // ── Ids to query ──────────────────────────────────────────────────
        val currentId = bannerConfig.planId ?: return
        val compareId = bannerConfig.comparePlanId
        // Null and blank ids are dropped, so planId "a" with no compare id queries only ["a"].
        val queryIds  = listOfNotNull(currentId, compareId).filter { it.isNotBlank() }

        Timber.tag("DiscountBannerViewModel")
        Timber.i("observePricing: planId=%s comparePlanId=%s queryIds=%s", currentId, compareId ?: "none", queryIds)

        viewModel.initBillingUseCase(ProductIdsParam(queryIds, emptyList())).collect(
            collector = DiscountBannerPricingCollector(
                scope = scope,
                comparePlanId = compareId,
                planId = currentId,
                viewModel = viewModel,
            )
        )
    }
}
