/*
 * Three placements; PostDismissDiscountPolicy queues its popup per surface.
 */
package paywall3

/** Where a paywall is shown; each surface has its own config key (see toRcKey). */
enum class PaywallSurface {
    MAIN,
    SPLASH,
    ONBOARDING
}
