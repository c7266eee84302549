/*
 * Two screens the host can show: the paywall or the full-screen discount.
 */
package app.paywall5

/** Which screen the paywall host activity shows now. */
enum class PaywallStep {
    PAYWALL,
    DISCOUNT_FULL_SCREEN,
}
