/*
 * Serves as both callbacks of a customer-info fetch and turns either result into an AlreadyOwned
 * outcome before closing the fragment. A successful fetch also syncs status and adds the product
 * id.
 */
package app.paywall3

import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.CustomerInfo
import premium.SyncReason

// kind 0 handles a failed customer-info fetch, any other kind the fetched customer info.
internal class PaywallOutcomeCallback(
    private val request: PaywallRequest,
    private val fragment: PaywallDialogFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // On a failed fetch the value is ignored and no product id is reported.
        if (kind == 0) {
            request.onOutcome(
                PaywallOutcome.AlreadyOwned(
                    surfaceKey = request.surfaceKey,
                    productId = null,
                    entitlementId = request.entitlementId.takeIf { it.isNotBlank() },
                ),
            )
            fragment.dismiss()
        } else {
            // The cast holds because only the instance passed as onSuccess, which receives
            // CustomerInfo, is built with a nonzero kind.
            val customerInfo = value as CustomerInfo
            // If the fragment has lost its context the sync is skipped, but the outcome is still
            // reported.
            fragment.context?.let { request.statusRepository?.syncStatus(it, customerInfo, SyncReason.VERIFY) }
            val productId = customerInfo.entitlements.active.values.firstOrNull()?.productIdentifier
            // A blank entitlement id is reported as null.
            val entitlementId = request.entitlementId.takeIf { it.isNotBlank() }
            request.onOutcome(
                PaywallOutcome.AlreadyOwned(
                    surfaceKey = request.surfaceKey,
                    productId = productId,
                    entitlementId = entitlementId,
                ),
            )
            fragment.dismiss()
        }
    }
}
