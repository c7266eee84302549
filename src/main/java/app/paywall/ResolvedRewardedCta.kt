/*
 * Immutable holder pairing a CTA key and display text with its action.
 */
package app.paywall

data class ResolvedRewardedCta(val key: String, val text: String, val action: CtaAction)
