/*
 * Connects a Dashboard offer to the billing repository's flows by launching collectors in the
 * caller's scope. Each offer starts one collector for product details and one for purchases. The
 * details collector reports the product list and the prices it finds, then asks for a selection.
 * The purchases collector compares the purchase list with the isPremium value passed in. Both run
 * until the scope is cancelled and call back on every emission.
 */
package remote

import billing.BillingViewModel
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The Dashboard's offers: follows the billing products and purchases of one offer. The offer's
 * products go to onProducts, its price and the plain plan's price to onOfferPrice / onActualPrice,
 * then onSelect picks the product to buy; a purchase seen while not premium calls onPurchased, an
 * empty purchase list while premium calls onRevoked.
 */
class SubscriptionHelper {
    /**
     * The plain plan compared with the offer is "month_sub".
     */
    fun showMonthlyOffer(
        billingViewModel: BillingViewModel, scope: CoroutineScope, isPremium: Boolean,
        onProducts: (Any?) -> Unit, onPurchased: () -> Any?, onRevoked: () -> Any?,
        onOfferPrice: (Any?) -> Unit, offerId: String, onActualPrice: (Any?) -> Unit, onSelect: () -> Any?
    ) = showOffer(billingViewModel, scope, isPremium, onProducts, onPurchased, onRevoked, onOfferPrice, offerId, "month_sub", onActualPrice, onSelect)

    /**
     * Same as the monthly offer, with "yearly_sub" as the plain plan.
     */
    fun showYearlyOffer(
        billingViewModel: BillingViewModel, scope: CoroutineScope, isPremium: Boolean,
        onProducts: (Any?) -> Unit, onPurchased: () -> Any?, onRevoked: () -> Any?,
        onOfferPrice: (Any?) -> Unit, offerId: String, onActualPrice: (Any?) -> Unit, onSelect: () -> Any?
    ) = showOffer(billingViewModel, scope, isPremium, onProducts, onPurchased, onRevoked, onOfferPrice, offerId, "yearly_sub", onActualPrice, onSelect)

    fun showRemoveAdsOffer(
        billingViewModel: BillingViewModel, scope: CoroutineScope, isPremium: Boolean,
        onProducts: (Any?) -> Unit, onPurchased: () -> Any?, onRevoked: () -> Any?, onPrice: (Any?) -> Unit
    ) {
        // Remove-ads reads the in-app details instead of subscriptions and never calls a select
        // callback.
        scope.launch {
            billingViewModel.billingRepository.inAppDetails.collect { details ->
                onProducts(details.values.toList())
                // The price is the one-time offer's formatted price. Nothing is reported when
                // "remove_ads" or its one-time offer is absent.
                details["remove_ads"]?.oneTimePurchaseOfferDetails?.let { onPrice(it.formattedPrice) }
            }
        }
        followPurchases(billingViewModel, scope, isPremium, onPurchased, onRevoked)
    }

    private fun showOffer(
        billingViewModel: BillingViewModel, scope: CoroutineScope, isPremium: Boolean,
        onProducts: (Any?) -> Unit, onPurchased: () -> Any?, onRevoked: () -> Any?,
        onOfferPrice: (Any?) -> Unit, offerId: String, planId: String, onActualPrice: (Any?) -> Unit, onSelect: () -> Any?
    ) {
        // Every details emission repeats all the callbacks, so they must tolerate repeated calls
        // with the same values.
        scope.launch {
            billingViewModel.billingRepository.productDetails.collect { details ->
                onProducts(details.values.toList())
                // A missing id skips only its own price callback. For example, when only the plain
                // plan is loaded, onActualPrice and onSelect run but onOfferPrice does not.
                details[offerId]?.let { onOfferPrice(price(it)) }
                details[planId]?.let { onActualPrice(price(it)) }
                onSelect()
            }
        }
        followPurchases(billingViewModel, scope, isPremium, onPurchased, onRevoked)
    }

    private fun followPurchases(billingViewModel: BillingViewModel, scope: CoroutineScope, isPremium: Boolean, onPurchased: () -> Any?, onRevoked: () -> Any?) {
        scope.launch {
            billingViewModel.billingRepository.purchases.collect { purchases ->
                if (purchases == null) return@collect
                // Only two cases act: purchases while isPremium is false, or none while it is
                // true. isPremium is the value given to the call and is not read again.
                if (purchases.isNotEmpty() && !isPremium) onPurchased()
                else if (purchases.isEmpty() && isPremium) onRevoked()
            }
        }
    }

    /**
     * Returns the first offer's first pricing phase, or an empty string when any step in the chain
     * is missing.
     */
    private fun price(details: ProductDetails): String =
        details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
}
