/*
 * Two states; the purchase inside Premium is nullable, so readers must allow null.
 */
package paywall3

/** Premium state read from billing: premium with the purchase that grants it, or not premium. */
sealed class PremiumStatus {
    data class Premium(val purchaseInfo: ProductPurchase?) : PremiumStatus()

    object NotPremium : PremiumStatus()
}
