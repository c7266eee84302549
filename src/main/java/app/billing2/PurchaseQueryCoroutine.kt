/*
 * Reads the stored premium and remove-ads ownership flags, then starts a purchase query. The
 * query's results go to a DiscountPopupDialog bound to the producer scope, and the coroutine
 * suspends until that channel closes.
 */
package app.billing2

import app.config3.OwnershipStore
import app.paywall.QueryState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class PurchaseQueryCoroutine(private val manager: BillingRepository) {
    suspend fun run(scope: ProducerScope<QueryState<Boolean>>) {
        val rcIsPremium = OwnershipStore.isPremium(manager.appContext)
        val rcIsRemoveAds = OwnershipStore.isRemoveAds(manager.appContext)
        manager.billingPurchase.queryPurchases(DiscountPopupDialog(manager, rcIsRemoveAds, rcIsPremium, scope))
        // Suspending here keeps the producer open so the query callback can still send; the empty
        // block means closing runs no cleanup.
        scope.awaitClose { }
    }
}
