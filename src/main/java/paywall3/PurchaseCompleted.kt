/*
 * Completed-purchase billing event with a product type and a free-trial flag that defaults to
 * false.
 */
package paywall3

data class PurchaseCompleted internal constructor(
    val productId: String,
    val productType: ProductType2,
    val startedWithFreeTrial: Boolean = false,
    override val seq: Long,
) : BillingEvent
