/*
 * BillingEvent carrying a SubscriptionStatus2 value plus the seq that orders it among events.
 */
package paywall3

data class SubscriptionStatusChanged(
  val status: SubscriptionStatus2,
  override val seq: Long,
) : BillingEvent
