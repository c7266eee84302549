/*
 * Handles the two outcomes of the customer-info check started by launchPaywall. Both act only
 * while their sequence still equals launchSequence. A failed fetch still shows the paywall. A
 * successful one reports AlreadyOwned when the entitlement is active, and otherwise shows the
 * paywall.
 */
package app.paywall2

import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchasesError
import premium.SyncSource

internal class PaywallLambda(
    val sequence: Long,
    val target: PaywallHostFragment,
    val entitlementId: String,
    val factory: Offering,
) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        // A stale sequence means a newer launch has started, so this error is ignored.
        if (sequence == PaywallHostFragment.launchSequence) {
            target.presentLauncher(
                offering = factory,
                entitlementId = entitlementId,
                sequence = sequence,
            )
        }
    }
}

internal class EntitlementCheckLambda(
    val sequence: Long,
    val target: PaywallHostFragment,
    val entitlementId: String,
    val offering: Offering,
) : (CustomerInfo) -> Unit {
    override fun invoke(info: CustomerInfo) {
        if (sequence == PaywallHostFragment.launchSequence) {
            val entitlement = info.entitlements[entitlementId]
            // An entitlement that is present but inactive counts as not owned and leads to the
            // paywall.
            if (entitlement != null && entitlement.isActive) {
                target.ownershipSync?.syncStatus(
                    context = target.requireContext(),
                    customerInfo = info,
                    source = SyncSource.VERIFY,
                )
                // Null when the entitlement has no product identifier.
                val productId = info.entitlements[entitlementId]?.productIdentifier
                // Only report once per launch sequence
                if (sequence != PaywallHostFragment.settledSequence) {
                    PaywallHostFragment.settledSequence = sequence
                    PaywallHostFragment.pendingOnOutcome?.invoke(
                        PaywallOutcome.AlreadyOwned(PaywallHostFragment.paywallId, productId, entitlementId)
                    )
                }
            } else {
                // The paywall is shown with the entitlement id as its required entitlement.
                target.presentLauncher(
                    offering = offering,
                    entitlementId = entitlementId,
                    sequence = sequence,
                )
            }
        }
    }
}
