/*
 * Billing event that carries a product id plus the sequence number required by BillingEvent.
 */
package paywall3

data class ConsumableGranted(val productId: String, override val seq: Long) : BillingEvent
