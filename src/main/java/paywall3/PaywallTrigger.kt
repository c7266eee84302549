package paywall3

/**
 * A paywall request, translated to a [Route] via
 * [toMonetizationRoute][paywall3.toMonetizationRoute].
 */
sealed class PaywallTrigger {
    /** Route to [Route.PaywallRoute] for [surface]. */
    data class Paywall(val surface: PaywallSurface) : PaywallTrigger()

    /** Route to [Route.PopupRoute] for [popupType]. */
    data class Popup(val popupType: String) : PaywallTrigger()

    /**
     * Route to [Route.RevenueCatPaywallRoute] for [configKey].
     */
    data class RevenueCatPaywall(val configKey: String) : PaywallTrigger()
}
