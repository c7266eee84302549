/*
 * Data-free SubscriptionStatus2 case; every use refers to the same object instance.
 */
package paywall3

object NotSubscribed : SubscriptionStatus2()
