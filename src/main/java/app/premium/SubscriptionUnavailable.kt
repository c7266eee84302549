package app.premium

/** The subscription exit intent could not run: the SDK is not set up. */
data object SubscriptionUnavailable : EligibilityResult
