/*
 * Eligibility singleton with no fields, so every reference shares one instance.
 */
package paywall3

data object InterstitialGateDisabled : Eligibility()
