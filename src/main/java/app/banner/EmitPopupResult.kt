package app.banner

import paywall3.PurchaseEvent

/**
 * [EmitPopupResult] — a purchase result emitted by the popup.
 *
 * [isFinalOutcome] tells whether this result is the final outcome of the purchase flow.
 */
internal data class EmitPopupResult(
    val result: PurchaseEvent,
    val isFinalOutcome: Boolean
) : PopupPurchaseEvent
