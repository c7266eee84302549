/*
 * Billing event holding a reconnection attempt count plus the seq value BillingEvent requires.
 */
package paywall3

data class BillingReconnecting(
    val attempt: Int,
    override val seq: Long
) : BillingEvent
