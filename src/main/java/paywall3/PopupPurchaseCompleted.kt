package paywall3

/**
 * A popup purchase of [productId] completed for the popup [popupType].
 */
internal data class PopupPurchaseCompleted(
    val productId: String,
    val popupType: String,
    override val seq: Long,
) : BillingEvent
