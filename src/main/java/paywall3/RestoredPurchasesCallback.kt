/*
 * With selector 0, the purchases and a Long argument become PurchaseRestored. Any other value
 * notifies a BillingListener argument.
 */
package paywall3

internal class RestoredPurchasesCallback(
  private val purchases: List<OwnedProduct>,
  private val selector: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (selector) {
    0 -> PurchaseRestored(purchases, p1 as Long)
    else -> (p1 as BillingListener).onPurchaseRestored(purchases)
  }
}
