/*
 * Wires a ViewModel-scoped BillingManager. Init opens the connection, and only an OK setup result
 * triggers the product query and the purchase lookup. The four getters read the repository's
 * details holder on every access, so they show whatever the async query has stored by then.
 * launchPurchase checks the stored premium flag before it builds a flow for the first subscription
 * offer.
 */
package billing

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * The Dashboard's billing: connects the app's BillingManager, asks for its subscription details
 * and purchases, and starts a purchase of a chosen product. The offer products the dashboard picks
 * by feature count are kept here: [day]/[batteryDay] monthly, [count]/[batteryCount] yearly.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    internal val billingRepository = BillingManager(application)

    val billingClient: BillingClient? get() = billingRepository.billingClient

    /** The offer products the query below found: the 30% ones (month_offer, year_offer) and the 50% ones (month_off, year_off). */
    private val offers get() = billingRepository.subscriptionDetailsHolder.value
    val day: ProductDetails? get() = offers["month_offer"]
    val batteryDay: ProductDetails? get() = offers["month_off"]
    val count: ProductDetails? get() = offers["year_offer"]
    val batteryCount: ProductDetails? get() = offers["year_off"]

    init {
        // Any setup result other than OK skips both queries, and nothing here retries the
        // connection.
        billingRepository.billingClient.startConnection(BillingClientStateListener { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // All six ids go into one request, all typed as subscriptions, including the two
                // base plans.
                val products = listOf("month_sub", "yearly_sub", "month_offer", "year_offer", "month_off", "year_off").map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
                }
                billingRepository.billingClient.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                    PurchaseResponseHandler(billingRepository, 1)
                )
                // Purchases are queried right after the product request, without waiting for its
                // details to arrive.
                billingRepository.querySubscriptionPurchases()
            }
        })
    }

    /** The purchase of the first of [products] (the offer's product list) through [client]. */
    fun launchPurchase(client: BillingClient, products: List<*>?, activity: Activity, category: String, toastMessage: String): Boolean =
        launchPurchase(products?.firstOrNull(), products, activity, category, toastMessage)

    /**
     * Starts the purchase flow of [details] (one of the offer's [products]); a user who already
     * has premium is told [toastMessage] instead. False when no flow could start.
     */
    fun launchPurchase(details: Any?, products: List<*>?, activity: Activity, category: String, toastMessage: String): Boolean {
        // If premium is already recorded, the toast replaces the flow, yet true is still returned
        // so callers treat the tap as handled.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isPremium", false)) {
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show()
            return true
        }
        // Anything that is not a ProductDetails, including null, returns false and starts no flow.
        val product = details as? ProductDetails ?: return false
        // Uses the first subscription offer's token; any further offers on the product are
        // ignored.
        val token = product.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).setOfferToken(token).build())
        ).build()
        billingRepository.launchBillingFlow(activity, params)
        // True means a flow was handed to the billing manager, not that anything was bought.
        return true
    }
}
