/*
 * Queries the remove-ads banner's plan and optional compare plan, dropping null or blank ids, and
 * feeds each emission to a RemoveAdBannerPurchaseCollector built from the config, the scope and
 * the view model.
 */
package app.banner

import app.premium.ProductIdsParam
import app.premium.RemoveAdBannerConfig
import kotlinx.coroutines.CoroutineScope

internal class RemoveAdsPricingCollector(
    private val config: RemoveAdBannerConfig,
    private val viewModel: RemoveAdBannerViewModel,
) {

    suspend fun collect(scope: CoroutineScope) {
        val queryIds = listOfNotNull(config.planId, config.comparePlanId).filter { it.isNotBlank() }
        viewModel.initBillingUseCase(ProductIdsParam(emptyList(), queryIds)).collect(
            collector = RemoveAdBannerPurchaseCollector(config, scope, viewModel),
        )
    }
}
