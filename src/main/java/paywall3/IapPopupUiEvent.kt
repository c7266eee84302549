package paywall3

/**
 * Decoded popup outcome: the purchase event, the popup type string and the surface, which is null
 * when absent or unknown.
 */
data class IapPopupUiEvent(
    val result: PurchaseEvent,
    val popupType: String,
    val surface: PaywallSurface?,
)
