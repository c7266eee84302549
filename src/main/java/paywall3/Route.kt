/*
 * Sealed navigation targets, whose nested cases carry a surface, a popup type or a key.
 */
package paywall3

sealed class Route {
    data class Paywall(val surface: PaywallSurface) : Route()
    data class Popup(val popupType: String) : Route()
    data class RevenueCatPaywall(val key: String) : Route()
}
