/*
 * SubscriptionStatus2 case with no data, shared as a single object instance.
 */
package paywall3

object Expired : SubscriptionStatus2()
