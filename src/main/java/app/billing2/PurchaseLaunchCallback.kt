/*
 * Handles the loaded product list for a single purchase. It finds the entry whose id matches
 * productId and starts the billing flow through manager.billingPurchase. When no entry matches, it
 * passes the id to BillingRepository.rejectUnknownProduct along with a product type chosen from
 * kind.
 */
package app.billing2

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import paywall3.ProductType2

internal class PurchaseLaunchCallback(
    private val manager: BillingRepository,
    private val activity: Activity,
    private val flowParams: PurchaseCallback,
    private val productId: String,
    private val callback: (Boolean, Int) -> Unit,
    private val kind: Int,
) : (List<ProductDetails>) -> Unit {
    override fun invoke(loaded: List<ProductDetails>) {
        // If the id appears twice, the first match wins. An empty list always goes to rejection.
        val details = loaded.firstOrNull { it.productId == productId }
        if (details != null) {
            manager.billingPurchase.launchBillingFlow(activity, details, flowParams)
        } else {
            // Only kind 0 maps to SUBSCRIPTION; any other value, such as 1, is reported as
            // FEATURE_UNLOCK.
            val productType = if (kind == 0)
                ProductType2.SUBSCRIPTION
            else
                ProductType2.FEATURE_UNLOCK
            BillingRepository.rejectUnknownProduct(productId, productType, callback)
        }
    }
}
