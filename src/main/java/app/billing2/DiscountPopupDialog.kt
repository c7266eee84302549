/*
 * Acts as a single-use callback: invoke classifies the owned purchases, persists them, then emits
 * exactly one Success and closes the producer.
 */
package app.billing2

import app.billing.OwnedPurchaseInfo
import app.config3.OwnershipStore
import app.paywall.QueryState
import kotlinx.coroutines.channels.ProducerScope
import paywall3.OwnedProduct

/**
 * Result handler of the owned-purchases query started by PurchaseQueryCoroutine: stores what Play
 * reports as owned in OwnershipStore and sends the premium state to the collector. Premium or
 * remove-ads granted elsewhere (the flags read before the query) is kept.
 */
internal class DiscountPopupDialog(
    private val manager: BillingRepository,
    private val rcIsRemoveAds: Boolean,
    private val rcIsPremium: Boolean,
    private val scope: ProducerScope<QueryState<Boolean>>,
) : (Boolean, Int, Map<String, OwnedPurchaseInfo>) -> Unit {
    /**
     * Example: with hasPremium false and rcIsPremium true it still emits Success(true). Remove-ads
     * is set when any RemoveAds product is owned or rcIsRemoveAds is true.
     */
    override fun invoke(hasPremium: Boolean, responseCode: Int, owned: Map<String, OwnedPurchaseInfo>) {
        val products = manager.classifyOwnedProducts(owned)
        // The three id sets split the result of classifyOwnedProducts by subtype, so each product
        // lands only in the set of its own subtype.
        val subscriptionIds = products.filterIsInstance<OwnedProduct.Subscription>().map { it.productId }.toSet()
        val removeAdsIds = products.filterIsInstance<OwnedProduct.RemoveAds>().map { it.productId }.toSet()
        val featureUnlockIds = products.filterIsInstance<OwnedProduct.FeatureUnlock>().map { it.productId }.toSet()
        val isPremium = hasPremium || rcIsPremium
        OwnershipStore.saveOwnershipState(
            manager.appContext,
            isPremium = isPremium,
            isRemoveAds = removeAdsIds.isNotEmpty() || rcIsRemoveAds,
            subscriptionIds = subscriptionIds,
            removeAdsIds = removeAdsIds,
            featureUnlockIds = featureUnlockIds,
        )
        // The store write happens before the send, and close ends the producer, so the collector
        // receives only this one value.
        scope.trySend(QueryState.Success(isPremium))
        scope.close()
    }
}
