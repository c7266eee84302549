/*
 * Builds a sequenced completion event for a popup purchase, or passes the popup type and product
 * id straight to a billing listener.
 */
package paywall3

internal fun popupPurchaseEvent(
    popupType: String,
    productId: String,
    seq: Long,
) = PopupPurchaseCompleted(productId = productId, popupType = popupType, seq = seq)

internal fun dispatchPopupPurchase(
    popupType: String,
    productId: String,
    it: BillingListener,
) {
    it.onPopupPurchaseCompleted(popupType, productId)
}
