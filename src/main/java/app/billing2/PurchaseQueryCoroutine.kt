package app.billing2

import app.billing3.DrawableLoader
import app.config3.OwnershipStore
import flow.ProductFlowCollector

class PurchaseQueryCoroutine(private val manager: BillingRepository) {
    suspend fun run(scope: ProductFlowCollector) {
        // Both ownership flags are read before the query starts, so the handler sees the values
        // from that moment.
        val rcIsPremium = OwnershipStore.isPremium(manager.appContext)
        val rcIsRemoveAds = OwnershipStore.isRemoveAds(manager.appContext)
        manager.billingPurchase.queryPurchases(DiscountPopupDialog(manager, rcIsRemoveAds, rcIsPremium, scope))
        // Keeps the collector open until the scope is closed.
        DrawableLoader.awaitClose(scope) { }
    }
}
