/*
 * Eligibility result that keeps the four flags that were observed when no surface qualified.
 */
package app.premium

data class NoEligibleSurface(
    val billingFailed: Boolean,
    val isAdLoaded: Boolean,
    val preferLifetime: Boolean,
    val fallbackConfigured: Boolean,
) : EligibilityResult
