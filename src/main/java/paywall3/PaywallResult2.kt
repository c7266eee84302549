/*
 * Paywall outcomes; the Purchased product id may be null, and NotShown carries a reason.
 */
package paywall3

sealed class PaywallResult2 {
    data class Purchased(val productId: String? = null) : PaywallResult2()
    data class NotShown(val reason: NotShownReason) : PaywallResult2()
}
