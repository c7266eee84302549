/*
 * Closed set of purchase requests; the sealed parent lets a when over them be checked
 * exhaustively.
 */
package app.paywall6

sealed class PurchaseAction2 {
    data class OpenPaywall(val planId: String?) : PurchaseAction2()
    data class OpenRemoveAdsExperience(
        val configKey: String,
        val layoutVariant: Int,
        val isFullscreen: Boolean
    ) : PurchaseAction2()
    /**
     * Unlike OpenPaywall and OpenRevenueCat, this variant's plan id cannot be null.
     */
    data class DirectPurchase(val planId: String) : PurchaseAction2()
    data class OpenRevenueCat(val configKey: String, val planId: String?) : PurchaseAction2()
}
