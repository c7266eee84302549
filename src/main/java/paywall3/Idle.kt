/*
 * Billing event that carries only the sequence number declared by BillingEvent, with no other
 * payload.
 */
package paywall3

data class Idle(override val seq: Long) : BillingEvent
