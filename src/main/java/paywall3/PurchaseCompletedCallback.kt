/*
 * The selector picks the mode. With 0, the argument is cast to Long and wrapped in a
 * PurchaseCompleted event. Any other value calls onPurchaseCompleted on the argument as a
 * BillingListener.
 */
package paywall3

internal class PurchaseCompletedCallback(
    private val productId: String,
    private val productType: ProductType2,
    private val isUpgrade: Boolean,
    private val selector: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (selector) {
    0 -> PurchaseCompleted(productId, productType, isUpgrade, p1 as Long)
    else -> (p1 as BillingListener).onPurchaseCompleted(productId, productType, isUpgrade)
  }
}
