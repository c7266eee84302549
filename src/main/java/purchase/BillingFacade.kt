/*
 * Wraps the callback-based BillingManager in one suspending call: it queries the single product,
 * launches its purchase flow and resumes with a Result.
 */
package purchase

import android.app.Activity
import app.billing.BillingManager
import app.core.BillingUserCancelledException
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A plan's subscription bought through the app's Play Billing core, as one suspending call. */
object BillingFacade {
    /**
     * Loads [planId]'s subscription details and runs its purchase flow. Success only when the
     * purchase went through; a user leaving the flow fails with [BillingUserCancelledException].
     */
    suspend fun subscribe(activity: Activity, planId: String): Result<Unit> = purchase(activity, planId, false)

    /** The same for a one-time product. */
    suspend fun buyOnce(activity: Activity, productId: String): Result<Unit> = purchase(activity, productId, true)

    /**
     * Each call builds its own BillingManager on the application context. The coroutine stays
     * suspended until one of the callbacks below resumes it.
     */
    private suspend fun purchase(activity: Activity, planId: String, oneTime: Boolean): Result<Unit> = suspendCancellableCoroutine { cont ->
        val manager = BillingManager(activity.applicationContext)
        // Receives the query's product list and picks the product whose id matches the requested
        // one.
        val onDetails: (List<com.android.billingclient.api.ProductDetails>) -> Unit = onDetails@{ details ->
            val product = details.firstOrNull { it.productId == planId }
            // When the query returned no product with that id, the call fails and no purchase flow
            // is launched.
            if (product == null) {
                cont.resume(Result.failure(IllegalStateException("No product $planId")))
                return@onDetails
            }
            // Maps the flow's result: success gives Result.success, USER_CANCELED gives
            // BillingUserCancelledException, and any other code gives an IllegalStateException
            // that names the code.
            manager.launchBillingFlow(activity, product) { success, code, _ ->
                cont.resume(
                    when {
                        success -> Result.success(Unit)
                        code == BillingClient.BillingResponseCode.USER_CANCELED -> Result.failure(BillingUserCancelledException())
                        else -> Result.failure(IllegalStateException("Billing response $code"))
                    }
                )
            }
        }
        // oneTime selects the in-app query, otherwise the subscription query; both hand their list
        // to onDetails.
        if (oneTime) manager.queryInAppProducts(listOf(planId), onDetails) else manager.querySubscriptionProducts(listOf(planId), onDetails)
    }
}
