/*
 * Bus event from BillingEvents.onBillingError, pairing the PurchaseError with its seq.
 */
package paywall3

data class BillingErrorEvent(
    val error: PurchaseError,
    override val seq: Long,
) : BillingEvent {
    override fun toString(): String = "BillingError(error=$error, seq=$seq)"
}
