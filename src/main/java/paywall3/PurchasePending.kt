/*
 * Billing event for a purchase that is still pending, with a required product id.
 */
package paywall3

data class PurchasePending internal constructor(
    val productId: String,
    override val seq: Long,
) : BillingEvent
