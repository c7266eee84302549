/*
 * Purchase actions, where DirectPurchase names the ID of the plan to buy.
 */
package app.paywall6

sealed class PurchaseAction {
    data class DirectPurchase(val planId: String) : PurchaseAction()
}
