/*
 * Four destinations a rule can route to; callers switch over them.
 */
package app.paywall

/** Which offer screen a locked-feature or quota rule opens. */
enum class PaywallKind {
    PAYWALL,
    DISCOUNT_FULL_SCREEN,
    DISCOUNT_POPUP,
    REWARDED_VS_GO_PRO,
}
