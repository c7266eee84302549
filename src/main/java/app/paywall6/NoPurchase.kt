/*
 * A field-less PurchaseAction singleton that, unlike DirectPurchase, carries no plan ID.
 */
package app.paywall6

object NoPurchase : PurchaseAction()
