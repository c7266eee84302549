/*
 * With selector 0, the source and a Long argument build SubscriptionStatusChanged. Any other value
 * hands the source to a BillingListener.
 */
package paywall3

internal class SubscriptionStatusCallback(
    private val `source`: SubscriptionStatus2,
    private val selector: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (selector) {
    0 -> SubscriptionStatusChanged(`source`, p1 as Long)
    else -> (p1 as BillingListener).onSubscriptionStatusChanged(`source`)
  }
}
