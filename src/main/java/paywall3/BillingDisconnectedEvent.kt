/*
 * Bus event emitted by BillingEvents.onBillingDisconnected, carrying only its seq value.
 */
package paywall3

data class BillingDisconnectedEvent(override val seq: Long) : BillingEvent {
    override fun toString(): String = "BillingDisconnected(seq=$seq)"
}
