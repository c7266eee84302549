/*
 * Nested purchase event cases in which only BillingCancelled accepts a null product id, while
 * Purchased, NoOffer and CustomCtaClicked need non-null strings.
 */
package paywall3

sealed class PurchaseEvent { data class Purchased(val productId: String) : PurchaseEvent(); data class NoOffer(val planId: String) : PurchaseEvent(); data class BillingCancelled(val productId: String?) : PurchaseEvent(); data class CustomCtaClicked(val slotKey: String) : PurchaseEvent() }
