/*
 * Billing event for a cancelled purchase, in which the product id may be null.
 */
package paywall3

data class PurchaseCancelled internal constructor(
    val productId: String?,
    override val seq: Long,
) : BillingEvent
