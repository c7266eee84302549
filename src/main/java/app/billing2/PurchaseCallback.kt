/*
 * Invoked once per purchase flow with success, the billing response code and an extra value. It
 * records the bought product by kind before forwarding the outcome.
 */
package app.billing2

import app.config3.OwnershipStore
import app.premium.ProductType2
import com.android.billingclient.api.BillingClient
import paywall3.BillingEvents

/**
 * Result of a purchase flow started by BillingRepository.launchPurchaseFlow. A paid purchase is
 * stored in OwnershipStore (any owned purchase is premium, as BillingManager reports it; a
 * remove-ads product also sets remove-ads) and announced through BillingEvents; a cancel is
 * announced as cancelled. [callback] always gets the outcome and the billing response code.
 */
internal class PurchaseCallback(
    private val type: ProductType2,
    private val manager: BillingRepository,
    private val productId: String,
    private val callback: (Boolean, Int) -> Unit,
) : (Boolean, Int, Any?) -> Unit {
    override fun invoke(success: Boolean, responseCode: Int, extra: Any?) {
        if (success) {
            val context = manager.appContext
            // Branch order decides the kind. SUB is checked first, so a subscription whose id
            // contains "remove_ads" is stored as a subscription. For in-app products,
            // "pro_remove_ads" takes the remove-ads branch and "pro_unlock" takes the
            // feature-unlock branch.
            when {
                type == ProductType2.SUB -> {
                    // Reads the saved ids, adds this one and writes the result back before raising
                    // the premium flag.
                    OwnershipStore.setOwnedSubscriptions(context, OwnershipStore.getOwnedSubscriptions(context) + productId)
                    OwnershipStore.setIsPremium(context, true)
                    BillingEvents.onPurchaseCompleted(productId, paywall3.ProductType2.SUBSCRIPTION)
                }
                productId.contains("remove_ads", ignoreCase = true) -> {
                    OwnershipStore.setOwnedRemoveAdsProducts(context, OwnershipStore.getOwnedRemoveAdsProducts(context) + productId)
                    OwnershipStore.setIsRemoveAds(context, true)
                    OwnershipStore.setIsPremium(context, true)
                    BillingEvents.onPurchaseCompleted(productId, paywall3.ProductType2.REMOVE_ADS)
                    BillingEvents.onRemoveAdsPurchased()
                }
                else -> {
                    OwnershipStore.setOwnedFeatureUnlocks(context, OwnershipStore.getOwnedFeatureUnlocks(context) + productId)
                    OwnershipStore.setIsPremium(context, true)
                    BillingEvents.onPurchaseCompleted(productId, paywall3.ProductType2.FEATURE_UNLOCK)
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            BillingEvents.onPurchaseCancelled(productId)
        }
        // Runs for every outcome, and only after the store writes and events above.
        callback(success, responseCode)
    }
}
