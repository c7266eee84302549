/*
 * Chooses the product query by billing type: subscriptions and everything else go through separate
 * query calls. Each call gets a fresh PurchaseLaunchCallback carrying the same activity, flow
 * result and callback.
 */
package app.billing2

import android.app.Activity
import app.premium.ProductType2

/**
 * Runs once billing is connected: loads [productId]'s details as its billing type and hands them to
 * PurchaseLaunchCallback, which starts the purchase with [onFlowResult].
 */
internal class PurchaseLauncherCallback(
    private val type: ProductType2,
    private val manager: BillingRepository,
    private val activity: Activity,
    private val onFlowResult: PurchaseCallback,
    private val productId: String,
    private val callback: (Boolean, Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (type == ProductType2.SUB) {
            // Apart from the query method, the trailing 0 versus 1 is the only argument that
            // differs between the two branches.
            manager.billingQuery.querySubscriptionProducts(listOf(productId), PurchaseLaunchCallback(manager, activity, onFlowResult, productId, callback, 0))
        } else {
            manager.billingQuery.queryInAppProducts(listOf(productId), PurchaseLaunchCallback(manager, activity, onFlowResult, productId, callback, 1))
        }
    }
}
