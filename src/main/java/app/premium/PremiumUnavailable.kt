package app.premium

/** The premium exit intent could not run: the SDK is not set up. */
data object PremiumUnavailable : EligibilityResult
