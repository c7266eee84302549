package inapp.sdk

import android.app.Activity
import android.content.Context
import app.belsaren.wiring.BelsaRen
import app.paywall.ProductTypes
import paywall3.InAppManager

/**
 * Delegates billing calls to the purchase service.
 */
internal object BillingFacade {
    /**
     * Resolved from the container on every access and never cached here.
     */
    val purchaseService: InAppManager
        get() = BelsaRen.koin.get<InAppManager>()

    public fun initBilling() {
        purchaseService.initBilling()
    }

    public fun launchPurchase(
        activity: Activity,
        planId: String,
        callback: (Boolean, String?) -> Unit
    ) {
        // A blank plan id calls back with (false, null) and never reaches the purchase service.
        if (planId.isBlank()) {
            callback(false, null)
            return
        }
        val productType = ProductTypes.inferProductType(planId)
        purchaseService.launchPurchaseFlow(activity, planId, productType, callback)
    }
    
    public fun verifyPurchases(
        context: Context,
        callback: (Boolean, String?) -> Unit
    ) {
        // The context argument is not passed on. The verify result and the purchased product id are forwarded.
        purchaseService.verifyPurchase { verified, purchase ->
            callback(verified, purchase?.productId)
        }
    }
}
