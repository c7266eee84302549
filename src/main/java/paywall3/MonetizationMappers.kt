package paywall3

import app.paywall.FreeTrialChecker

/**
 * Maps a [MonetizationOutcome2] to the display-only [MonetizationOutcome].
 *
 * Only [MonetizationOutcome2.Purchased] yields a [MonetizationOutcome.Purchased], with no product
 * type attached; every other value maps to [OutcomeIgnored].
 */
internal fun MonetizationOutcome2.toMonetizationOutcome(productId: String? = null): MonetizationOutcome =
    when (this) {
        // The free-trial check always assumes a subscription, even though the returned outcome
        // carries no product type. When no productId is passed, the default null goes to both the
        // outcome and the checker.
        MonetizationOutcome2.Purchased ->
            MonetizationOutcome.Purchased(
                productId = productId,
                productType = null,
                startedWithFreeTrial = FreeTrialChecker.startedWithFreeTrial(
                    purchaseToken = productId,
                    productType = ProductType2.SUBSCRIPTION,
                ),
            )
        else -> OutcomeIgnored
    }

/**
 * Maps a [PaywallTrigger] to its [Route].
 */
internal fun PaywallTrigger.toMonetizationRoute(): Route = when (this) {
    is Hidden -> DismissRoute
    is PaywallTrigger.Popup -> Route.Popup(popupType)
    is Visible -> CloseRoute
    is PaywallTrigger.Paywall -> Route.Paywall(surface)
    is PaywallTrigger.RevenueCatPaywall -> Route.RevenueCatPaywall(configKey)
}
