/*
 * Builds sequenced billing error events and forwards errors to a billing listener.
 */
package paywall3

internal fun billingErrorEvent(
    error: PurchaseError,
    seq: Long,
) = BillingErrorEvent(error, seq)

internal fun dispatchBillingError(
    error: PurchaseError,
    it: BillingListener,
) {
    it.onBillingError(error)
}
