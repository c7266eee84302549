package exitpopup

import android.app.Activity
import app.paywall.ExitIntentDispatcher
import app.resources.BelsaRen

/**
 * Host-Activity-bound launcher for post-interceptor purchase flow.
 *
 * The customer's wiring calls this object with the Activity that should host
 * the billing flow.
 */
object ExitPopupPurchaseLauncher {

    /**
     * Start a purchase for the given product from the exit popup.
     *
     * @param activity The Activity that must be bound to the billing flow.
     * @param productId The purchase identifier (product id).
     */
    fun launch(activity: Activity, productId: String) {
        // Purchase-started is dispatched before the SDK check, so listeners see it even when the
        // SDK is not initialized and no billing flow opens.
        ExitPopupLogger.start(
            "ExitPopupPurchaseLauncher.launch — productId=%s",
            productId,
        )
        ExitIntentDispatcher.dispatchPurchaseStarted(productId)
        // With no SDK instance the call returns silently: no unavailable event and no callback to
        // the caller.
        val sdk = BelsaRen.instanceOrNull ?: run {
            ExitPopupLogger.end("ExitPopupPurchaseLauncher: BelsaRen not initialized — cannot launch")
            return
        }
        // The result callback only logs; purchase outcome is not dispatched from here.
        sdk.billing.launchPurchase(activity, productId) { result, _ ->
            ExitPopupLogger.end(
                "ExitPopupPurchaseLauncher: purchase finished — productId=%s result=%s",
                productId,
                result,
            )
        }
    }
}
