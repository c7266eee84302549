/*
 * Payload-free PurchaseEvent singleton; the data object form gives it value-style toString and
 * equality.
 */
package paywall3

data object WatchAdLoadTimedOut : PurchaseEvent()
