/*
 * BillingEvent listing the restored owned products, with a seq that orders it among events.
 */
package paywall3

data class PurchaseRestored(
    val ownedProducts: List<OwnedProduct>,
    override val seq: Long,
) : BillingEvent
