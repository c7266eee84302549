/*
 * Wraps the Play Billing client in a view model that loads subscription and in-app product details
 * and the owned purchases, and publishes each through a state flow that screens observe.
 * PurchaseClient.startConnection connects and, once setup succeeds, starts the detail and purchase
 * queries. Their answers come back through PurchaseResponseHandler, which fills the detail holders
 * and feeds owned purchases into onPurchasesUpdated. That same method also receives the results of
 * launched purchase flows: it publishes purchased items and acknowledges those not yet
 * acknowledged. The suspend price-text methods connect if needed and wait until the matching
 * details appear in a holder.
 */
package billing

import android.app.Activity
import android.app.Application
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Serves as the billing client's purchase listener, so purchase flows started here report back to
 * onPurchasesUpdated.
 */
class BillingManager(context: Application) : AndroidViewModel(context), PurchasesUpdatedListener {
    /** The paywall screen's form: the manager of the screen's application. */
    constructor(activity: Activity) : this(activity.application)

    companion object {
        // Queried together as SUBS with mode 1, so their details land in
        // subscriptionDetailsHolder; an id the store does not return is simply absent from that
        // map.
        private val subscriptionProductIds = listOf("month_sub", "yearly_sub", "month_offer", "year_offer",
            "month_off", "year_off", "month_sub_exp", "yearly_sub_exp", "weekly_onboarding_sub",
            "weekly_splash_sub", "weekly_main_sub")
        // Queried as INAPP; getOneTimePriceText reads only the first id.
        private val inAppProductIds = listOf("remove_ads", "new_removeads")
        internal const val TAG: String = "BillingClient"
    }
    var retryCount = 0
    /**
     * Written by PurchaseResponseHandler; each successful answer replaces the whole map, keyed by
     * product id.
     */
    internal val subscriptionDetailsHolder = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val productDetails: Flow<Map<String, ProductDetails>> = subscriptionDetailsHolder
    internal val inAppDetailsHolder = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val inAppDetails: Flow<Map<String, ProductDetails>> = inAppDetailsHolder
    /**
     * Stays null until a successful update carries at least one purchase. After that it holds only
     * the PURCHASED ones, so it can become an empty list when every purchase is pending.
     */
    private val purchasesHolder = MutableStateFlow<List<Purchase>?>(null)
    val purchases: Flow<List<Purchase>?> = purchasesHolder

    private val isConnected = MutableStateFlow(false)
    private val connectionState = isConnected.asStateFlow()

    /**
     * Internal so PurchaseResponseHandler can issue the follow-up in-app purchase query on the
     * same client.
     */
    internal val billingClient = BillingClient.newBuilder(context).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().build())
        .build()

    /**
     * Logs when the client is not ready but calls launchBillingFlow regardless; the returned
     * result is not read, and the outcome arrives later through onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, billingFlowParams: BillingFlowParams) {
        with(billingClient) {
            if (!isReady()) Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
            launchBillingFlow(activity, billingFlowParams)
        }
    }
    fun querySubscriptionPurchases() {
        with(billingClient) {
            if (!isReady()) Log.e(TAG, "queryPurchases: BillingClient is not ready")
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // Only subscriptions are asked for here; the handler then queries in-app purchases and
            // passes both lists on together.
            queryPurchasesAsync(params, PurchaseResponseHandler(this@BillingManager, 0))
        }
    }

    /**
     * Example: an OK result with A purchased and unacknowledged and B pending publishes [A] and
     * acknowledges only A. An OK result with an empty or null list returns before touching the
     * published value.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases.isNullOrEmpty()) return
            purchasesHolder.value = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            purchases.forEach { purchase ->
                when {
                    purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged -> {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // Acknowledgement runs asynchronously per purchase; a failure is only
                        // logged and the purchase stays published.
                        billingClient.acknowledgePurchase(params) { result ->
                            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                                Log.e(TAG, "acknowledgePurchase ${purchase.products}: ${result.debugMessage}")
                            }
                        }
                    }
                }
            }
        } else {
            // Only user cancellation is logged. A product owned already is asked for again with the
            // owned purchases, which publishes it. Other error codes produce no output.
            when {
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> Log.e(TAG, "User has cancelled")
                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> querySubscriptionPurchases()
            }
        }
    }

    /** The subscription details as a list, for screens that only wait for the products. */
    val loadSkuFlow: Flow<List<ProductDetails>?> = productDetails.map { it.values.toList() }
    /** True once a purchase is owned. */
    val purchaseFlow: Flow<Boolean> = purchases.map { !it.isNullOrEmpty() }

    /** The connection and the screens' price texts. */
    val client = PurchaseClient()
    val purchaseClient: PurchaseClient get() = client

    /** Asks the store again for the owned purchases; what it finds is published on [purchases]. */
    fun restorePurchases() = client.refreshPurchases()

    /** Starts the purchase of [productId] (its subscription offer, or the one-time product). */
    fun purchase(activity: Activity, productId: String) {
        // Subscription details are checked before in-app ones; an id absent from both maps,
        // including while details are still loading, returns without launching anything.
        val details = subscriptionDetailsHolder.value[productId] ?: inAppDetailsHolder.value[productId] ?: return
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only the first subscription offer's token is used; one-time products have no
        // subscription offers, so no token is set for them.
        details.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { product.setOfferToken(it) }
        launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build())
    }

    /**
     * Inner, so it shares the manager's billing client, id lists and detail holders.
     */
    inner class PurchaseClient {
        /** Connects, then asks for the subscription and in-app details and the owned purchases. */
        fun startConnection() {
            if (billingClient.isReady()) return
            billingClient.startConnection(BillingClientStateListener { result ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return@BillingClientStateListener
                isConnected.value = true
                // Mode 1 routes the answer to the subscription holder, mode 0 to the in-app
                // holder.
                query(subscriptionProductIds, BillingClient.ProductType.SUBS, 1)
                query(inAppProductIds, BillingClient.ProductType.INAPP, 0)
                querySubscriptionPurchases()
            })
        }

        private fun query(ids: List<String>, type: String, mode: Int) {
            val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                PurchaseResponseHandler(this@BillingManager, mode))
        }

        fun refreshPurchases() {
            // Without a ready client, reconnecting triggers the same purchase query once setup
            // succeeds.
            if (billingClient.isReady()) querySubscriptionPurchases() else startConnection()
        }

        private suspend fun subscription(productId: String): ProductDetails {
            startConnection()
            // Suspends until the subscription map contains productId; if the store never returns
            // that id, the caller keeps waiting.
            return productDetails.first { it.containsKey(productId) }.getValue(productId)
        }

        /** The price a plan renews at: the last pricing phase of its first offer. */
        private fun ProductDetails.renewingPrice(): String =
            subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice ?: ""

        /** The monthly plan's price. */
        suspend fun getTrialPriceText(onText: (String) -> Unit) = onText(subscription("month_sub").renewingPrice())

        /** The yearly plan's price. */
        suspend fun getYearlyPriceText(onText: (String) -> Unit) = onText(subscription("yearly_sub").renewingPrice())

        /** The monthly plan's free trial in days ("Days free trial: 3"); empty without one. */
        suspend fun getTrialLabelText(onText: (String) -> Unit) {
            // The free-trial phase is the first pricing phase priced at zero; without one the
            // callback gets an empty string.
            val period = subscription("month_sub").subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                ?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod ?: return onText("")
            // Converts the ISO-8601 period to days, counting a month as 30 and a year as 365: P3D
            // gives 3, P1W gives 7, P1M gives 30.
            val days = java.time.Period.parse(period).let { it.years * 365 + it.months * 30 + it.days }
            onText(getApplication<Application>().getString(obraro.liveearthcam.livestreetview.R.string.days_free_trial, days.toString()))
        }

        /** The one-time (remove ads, for life) product's price. */
        suspend fun getOneTimePriceText(): String {
            startConnection()
            val id = inAppProductIds.first()
            // Waits until the first in-app id has details; an offer without one-time details
            // yields an empty string.
            return inAppDetails.first { it.containsKey(id) }.getValue(id).oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        }
    }
}
