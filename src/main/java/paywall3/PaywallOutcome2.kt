/*
 * Result of a paywall showing, either Purchased, with an optional product id and trial flag, or
 * Dismissed; both carry the surface.
 */
package paywall3

sealed class PaywallOutcome2(open val surface: PaywallSurface) {

    data class Purchased(
        override val surface: PaywallSurface,
        val productId: String? = null,
        val startedWithFreeTrial: Boolean = false,
    ) : PaywallOutcome2(surface)

    data class Dismissed(
        override val surface: PaywallSurface,
    ) : PaywallOutcome2(surface)
}
