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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the single BillingClient and publishes subscription details, in-app details and purchases
 * as flows. It also receives purchase updates as the client's listener.
 */
internal class BillingManager(context: Application) : PurchasesUpdatedListener {
    companion object {
        private val subscriptionProductIds = listOf("month_sub", "yearly_sub", "month_offer", "year_offer",
            "month_off", "year_off", "month_sub_exp", "yearly_sub_exp", "weekly_onboarding_sub",
            "weekly_splash_sub", "weekly_main_sub")
        private val inAppProductIds = listOf("remove_ads", "new_removeads")
        internal const val TAG: String = "BillingClient"
    }
    var retryCount = 0
    /**
     * Filled by PurchaseResponseHandler with mode 1. productDetails exposes it without write
     * access.
     */
    internal val subscriptionDetailsHolder = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val productDetails: Flow<Map<String, ProductDetails>> = subscriptionDetailsHolder
    internal val inAppDetailsHolder = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val inAppDetails: Flow<Map<String, ProductDetails>> = inAppDetailsHolder
    /**
     * null means no non-empty successful update has arrived yet. An update holding only pending
     * purchases sets an empty list instead.
     */
    private val purchasesHolder = MutableStateFlow<List<Purchase>?>(null)
    val purchases: Flow<List<Purchase>?> = purchasesHolder

    private val isConnected = MutableStateFlow(false)
    private val connectionState = isConnected.asStateFlow()

    internal val billingClient = BillingClient.newBuilder(context).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().build())
        .build()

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
            // This handler's mode only matters for product details. On this path it chains the
            // in-app purchase query itself.
            queryPurchasesAsync(params, PurchaseResponseHandler(this@BillingManager, 0))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK result with a null or empty list returns early and leaves purchasesHolder
            // untouched.
            if (purchases.isNullOrEmpty()) return
            // Only PURCHASED entries are published, so pending purchases stay out of the flow.
            purchasesHolder.value = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Only purchased entries that are not yet acknowledged get an acknowledgement request.
            // Pending ones are skipped.
            purchases.forEach { purchase ->
                when {
                    purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged -> {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.acknowledgePurchase(params) { result ->
                            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                                Log.e(TAG, "acknowledgePurchase ${purchase.products}: ${result.debugMessage}")
                            }
                        }
                    }
                }
            }
        } else {
            // Only user cancellation is logged. Other error codes produce no output.
            when {
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> Log.e(TAG, "User has cancelled")
            }
        }
    }
}
