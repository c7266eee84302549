/*
 * Runs the activity's billing initialization flow to completion and logs any thrown error together
 * with the activity's surface.
 */
package app.paywall5

import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import timber.log.Timber

/** Re-initializes billing in the background; a failure is only logged. */
class RefreshDiscountCatalogJob(
    private val activity: PaywallHostActivity,
    private val billingInput: ProductIdsParam,
) {
    suspend fun run() {
        try {
            // The empty collect drains the flow and ignores each emitted value.
            activity.initBillingUseCase(billingInput).collect { }
        } catch (t: Throwable) {
            Timber.d(
                "refreshDiscountCatalogInBackground[%s]: failed — %s",
                activity.surface,
                t.message,
            )
        }
    }
}
