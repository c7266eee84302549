/*
 * Bus event from BillingEvents.onBillingReady, holding only its seq.
 */
package paywall3

data class BillingReadyEvent(override val seq: Long) : BillingEvent {
    override fun toString(): String = "BillingReady(seq=$seq)"
}
