/*
 * Immutable purchase-access snapshot whose defaults own nothing; ads hide when either premium or
 * remove-ads holds.
 */
package paywall3

data class PurchaseAccessState(
  val isPremium: Boolean = false,
  val isRemoveAdsPurchased: Boolean = false,
  val subscriptionStatus: SubscriptionStatus2 = NotSubscribed,
) {
  val shouldHideAds: Boolean
    get() = isPremium || isRemoveAdsPurchased
}
