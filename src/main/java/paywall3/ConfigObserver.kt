/*
 * Collects the initBillingUseCase flow for these product ids and discards every value, suspending
 * until the flow completes.
 */
package paywall3

import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.onCompletion

internal suspend fun InAppManager.observeConfig(
    productIds: ProductIdsParam
) {
    val flow = initBillingUseCase(productIds)
    flow.onCompletion { }
        .collect { }
}
