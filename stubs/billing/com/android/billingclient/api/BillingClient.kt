// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which needs the
// Play Store app to answer. This one answers from StandInPlayStore on this machine: products with prices
// from its catalog, no purchase unless a test sets one, and a purchase flow that ends without paying.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams) = apply { }
        fun enableAutoServiceReconnection() = apply { }
        /**
         * Builds without checks; the real builder throws IllegalArgumentException when no
         * purchases listener was set or pending purchases were not enabled.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }

    private val main = Handler(Looper.getMainLooper())
    @Volatile private var connected = false

    fun isReady(): Boolean = connected

    fun startConnection(listener: BillingClientStateListener) {
        main.post {
            // Always succeeds on the next main-thread turn, and nothing here ever calls
            // onBillingServiceDisconnected; the real client can report failures such as
            // BILLING_UNAVAILABLE.
            connected = true
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""))
        }
    }

    fun endConnection() { connected = false }

    private fun notReady() = BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected")

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) { main.post { listener.onProductDetailsResponse(notReady(), QueryProductDetailsResult(emptyList(), emptyList())) }; return }
        val found = ArrayList<ProductDetails>()
        val missing = ArrayList<UnfetchedProduct>()
        params.productList.forEach { p ->
            val details = StandInPlayStore.productDetails(p.productId, p.productType)
            if (details != null) found.add(details) else missing.add(UnfetchedProduct(p.productId, p.productType, 1))
        }
        main.post { listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), QueryProductDetailsResult(found, missing)) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!connected) { main.post { listener.onQueryPurchasesResponse(notReady(), emptyList()) }; return }
        val owned = StandInPlayStore.purchases(params.productType)
        main.post { listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), owned) }
    }

    /**
     * Opens no purchase screen: the flow ends through the listener as the user leaving it without
     * paying (USER_CANCELED), or ITEM_ALREADY_OWNED when a test has set that product as owned.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return notReady()
        val productId = params.productDetailsParamsList.firstOrNull()?.productDetails?.productId
            ?: return BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "No product in BillingFlowParams")
        val owned = StandInPlayStore.purchases(null).filter { productId in it.products }
        main.post {
            if (owned.isNotEmpty()) {
                listener?.onPurchasesUpdated(BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), owned)
            } else {
                listener?.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "Purchase flow left without paying"), null)
            }
        }
        return BillingResult.of(BillingResponseCode.OK, "")
    }

    /**
     * Unlike the query calls, acknowledge and consume make no connection check, so
     * StandInPlayStore answers even when disconnected; the real client answers
     * SERVICE_DISCONNECTED.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = if (StandInPlayStore.acknowledge(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onAcknowledgePurchaseResponse(BillingResult.of(code, "")) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = if (StandInPlayStore.consume(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onConsumeResponse(BillingResult.of(code, ""), params.purchaseToken) }
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
