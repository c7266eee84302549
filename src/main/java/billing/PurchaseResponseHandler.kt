/*
 * Receives the answers to the manager's purchase and product-detail queries. The manager asks for
 * purchases of subscriptions only. A purchase answer starts a second query for in-app purchases
 * and hands both lists to BillingManager.onPurchasesUpdated, so publishing and acknowledging
 * happen in one place. A product-detail answer goes by mode: 1 fills the subscription details
 * holder and any other value fills the in-app holder. Each OK answer replaces that holder's whole
 * map.
 */
package billing

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams

/**
 * One instance per query; mode is read only by onProductDetailsResponse.
 */
internal class PurchaseResponseHandler(
    private val billingManager: BillingManager,
    private val mode: Int
) : PurchasesResponseListener, ProductDetailsResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                // Subscriptions are known; query the in-app purchases next.
                val subsAndProducts = purchaseList.toMutableList()
                val client = billingManager.billingClient
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                // The in-app query's own result code is ignored: its list is appended whatever it
                // says, and the subscription query's OK result is passed on.
                client.queryPurchasesAsync(params) { _, inAppList ->
                    // Both lists together go through the purchase-update path, which publishes and
                    // acknowledges them.
                    subsAndProducts.addAll(inAppList)
                    // With both lists empty, onPurchasesUpdated returns early and the published
                    // purchases stay as they were.
                    billingManager.onPurchasesUpdated(billingResult, subsAndProducts)
                }
            }
            else -> {
                // A failed subscription query is only logged; the in-app query is not made.
                Log.e(BillingManager.TAG, billingResult.debugMessage)
            }
        }
    }
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        when (mode) {
            1 -> {
                val productDetailsList = productDetailsResult.productDetailsList
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                when {
                        responseCode == BillingClient.BillingResponseCode.OK -> {
                            // A fresh map per answer, so products missing from this answer are
                            // dropped; a repeated productId keeps the last entry.
                            val compareProducts = mutableMapOf<String, ProductDetails>()
                            // An OK answer with no products still publishes an empty map below,
                            // clearing earlier details; callers waiting in subscription() keep
                            // waiting.
                            if (productDetailsList.isNullOrEmpty()) {
                                Log.e(BillingManager.TAG,
                                    "handleSubscriptionProductDetailsResponse: Found null or empty ProductDetails. " +
                                            "Check to see if the Products you requested are correctly published " +
                                            "in the Google Play Console.")
                            } else {
                                productDetailsList.forEach {
                                    compareProducts[it.productId] = it
                                    Log.i(BillingManager.TAG, "handleSubscriptionProductDetailsResponse: product offers of ${it.productId} == $it")
                                }
                            }
                            Log.i(BillingManager.TAG, "handleSubscriptionProductDetailsResponse size: ${compareProducts.size}")
                            // Publishing here wakes the suspend price-text methods and makes these
                            // products available to purchase().
                            billingManager.subscriptionDetailsHolder.value = compareProducts
                        }
                        else -> {
                            // A failed answer leaves the previous map in place.
                            Log.i(BillingManager.TAG, "handleSubscriptionProductDetailsResponse: $responseCode $debugMessage")
                        }
                }
            }
            else -> {
                val productDetailsList = productDetailsResult.productDetailsList
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                when {
                        responseCode == BillingClient.BillingResponseCode.OK -> {
                            // Same rules as the subscription branch, without per-product logging.
                            val compareProducts = mutableMapOf<String, ProductDetails>()
                            if (productDetailsList.isNullOrEmpty()) {
                                Log.e(BillingManager.TAG,
                                    "handleInAppProductDetailsResponse: Found null or empty ProductDetails. " +
                                            "Check to see if the Products you requested are correctly published " +
                                            "in the Google Play Console.")
                            } else {
                                productDetailsList.forEach {
                                    compareProducts[it.productId] = it
                                }
                            }
                            Log.i(BillingManager.TAG, "handleInAppProductDetailsResponse size: ${compareProducts.size}")
                            // Feeds getOneTimePriceText and purchase().
                            billingManager.inAppDetailsHolder.value = compareProducts
                        }
                        else -> {
                            Log.i(BillingManager.TAG, "handleInAppProductDetailsResponse: $responseCode $debugMessage")
                        }
                }
            }
        }
    }
}
