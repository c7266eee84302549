/*
 * Converts paywall results in two steps: toRcResult turns an SDK PaywallOutcome into an RcResult,
 * then toMonetizationOutcome turns that into the billing layer's outcome, with toBillingError
 * handling Failed on its own. Both when expressions have no else branch, so a new subclass on
 * either side fails to compile until it is mapped.
 */
package paywall

import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import paywall3.MonetizationOutcome
import paywall3.OutcomeIgnored
import paywall3.PurchaseError

/**
 * Maps SDK [PaywallOutcome]s to [RcResult] and [RcResult] to the billing
 * layer's outcome and error types.
 */
internal object ResultMapper {
    /**
     * Purchased and Restored pass productId through and set the second argument to null.
     */
    fun toMonetizationOutcome(result: RcResult): MonetizationOutcome = when (result) {
        is RcResult.Purchased -> MonetizationOutcome.Purchased(productId = result.productId, null)
        is RcResult.Restored -> MonetizationOutcome.Restored(productId = result.productId, null)
        // Already owned, frequency-skipped and dismissed paywalls produce no outcome.
        is RcResult.AlreadyOwned -> OutcomeIgnored
        is RcResult.SkippedByFrequency -> OutcomeIgnored
        // Dismissed is an object, so it is matched by identity without is.
        Dismissed -> OutcomeIgnored
        is RcResult.Failed -> MonetizationOutcome.Failed(message = result.message)
    }

    fun toBillingError(result: RcResult.Failed): PurchaseError =
        PurchaseError.RevenueCatPaywallFailed(message = result.message)

    /**
     * This mapping never yields RcResult.Failed, and SkippedByFrequency keeps the SDK's display
     * value unchanged.
     */
    fun toRcResult(outcome: PaywallOutcome): RcResult = when (outcome) {
        is PaywallOutcome.Purchased -> RcResult.Purchased(productId = outcome.productId)
        is PaywallOutcome.Restored -> RcResult.Restored(productId = outcome.productId)
        is PaywallOutcome.Dismissed -> Dismissed
        is PaywallOutcome.AlreadyOwned -> RcResult.AlreadyOwned(
            productId = outcome.productId,
            entitlementId = outcome.entitlementId,
        )
        is PaywallOutcome.SkippedByFrequency -> RcResult.SkippedByFrequency(display = outcome.display)
    }
}
