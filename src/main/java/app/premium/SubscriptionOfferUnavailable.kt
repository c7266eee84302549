package app.premium

/**
 * Why the subscription-only exit offer was not shown; each flag records one condition checked.
 */
data class SubscriptionOfferUnavailable(
    val brilaVioNotConfigured: Boolean,
    val messagingNotEligible: Boolean,
    val paywallNotEligible: Boolean,
    val entitlementActive: Boolean,
) : EligibilityResult
