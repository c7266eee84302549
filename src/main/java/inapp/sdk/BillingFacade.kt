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
        get() = BelsaRen.koin.c.d.a(null, null, InAppManager::class) as InAppManager

    public fun initBilling() {
        purchaseService.initBilling()
    }

    public fun launchPurchase(
        activity: Activity,
        planId: String,
        callback: (Boolean, Int) -> Unit
    ) {
        // A blank plan id calls back with (false, 0) and never reaches the purchase service.
        if (planId.isBlank()) {
            callback(false, 0)
            return
        }
        val productType = ProductTypes.inferProductType(planId)
        purchaseService.launchPurchaseFlow(activity, planId, productType, callback)
    }
    
    public fun verifyPurchases(
        context: Context,
        callback: (Boolean, Int) -> Unit
    ) {
        // The context argument is not passed on. Only the verify result is forwarded.
        purchaseService.verifyPurchase { verified, code ->
            callback(verified, code)
        }
    }
}
