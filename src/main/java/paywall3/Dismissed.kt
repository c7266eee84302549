/*
 * Payload-free PurchaseEvent singleton; as a data object it gets a readable toString and equality.
 */
package paywall3

data object Dismissed : PurchaseEvent()
