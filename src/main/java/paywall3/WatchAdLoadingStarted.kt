/*
 * Payload-free PurchaseEvent singleton, compared by identity and printed by its name.
 */
package paywall3

data object WatchAdLoadingStarted : PurchaseEvent()
