package app.billing

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Billing contract for the BillingManager purchase concerns.
 *
 * <p>Covers connection lifecycle ([whenConnected]), purchase queries,
 * and purchase flows (launch + ack/consume).</p>
 */
internal interface BillingService {

    /** Executes [block] immediately if the billing client is ready, or queues it for when it is. */
    fun whenConnected(block: () -> Unit)

    /**
     * Queries the Play Billing Library for current purchases across all product types.
     * Reports success or failure via callback after checking both in-app and subscription purchases.
     */
    fun queryPurchases(onPremiumResult: (Boolean, Int, Map<String, OwnedPurchaseInfo>) -> Unit)

    /**
     * Launches the Play Billing Library purchase flow for the given product.
     *
     * <p>The actual purchase result arrives asynchronously through [onResult],
     * invoked after the user interacts with the purchase dialog.</p>
     *
     * @param activity The foreground Activity for the purchase UI.
     * @param productDetails Full product details from Google Play.
     * @param onResult Callback — (success, responseCode, extra).
     */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, onResult: (Boolean, Int, Any?) -> Unit)

    /**
     * Acknowledges a non-consumable or subscription purchase.
     *
     * @param purchaseToken The Google Play purchase token.
     * @param productId     SKU ID for error reporting.
     * @param onResult      Callback invoked after acknowledgment attempt.
     */
    fun acknowledgePurchase(purchaseToken: String, productId: String = "unknown", onResult: () -> Unit)

    /**
     * Consumes a one-time in-app product so it can be repurchased.
     *
     * @param purchaseToken The Google Play purchase token to consume.
     * @param productId     SKU ID for error reporting.
     * @param onResult      Callback invoked after consumption attempt.
     */
    fun consumePurchase(purchaseToken: String, productId: String = "unknown", onResult: () -> Unit)

    /** Registers a purchases listener. */
    fun setPurchasesUpdatedListener(listener: (List<Purchase>) -> Unit)
}
