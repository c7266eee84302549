/*
 * Fetches pricing for one SKU by initializing billing with it and passing each emitted result to a
 * PricingResultCollector.
 */
package app.banner

import app.paywall.ProductTypes
import app.premium.ProductIdsParam
import kotlinx.coroutines.CoroutineScope

class ProductCheckJob(
    private val sku: String,
    private val repository: ProCardBannerViewModel,
) {
    suspend fun check(scope: CoroutineScope) {
        val isInApp = ProductTypes.isInAppLike(sku)
        // The SKU goes into exactly one list; the other stays empty.
        val inAppIds = if (isInApp) listOf(sku) else emptyList()
        val subIds = if (isInApp) emptyList() else listOf(sku)
        repository.initBillingUseCase(ProductIdsParam(subIds, inAppIds))
            .collect(PricingResultCollector(repository, sku))
    }
}
