/*
 * Three variants: Purchased and Restored carry nullable product identity, and Failed carries only
 * a message.
 */
package paywall3

/**
 * Display-only outcome of a purchase or restore.
 */
sealed class MonetizationOutcome {
    /**
     * startedWithFreeTrial defaults to false when a caller omits it.
     */
    data class Purchased(
        val productId: String?,
        val productType: ProductType2?,
        val startedWithFreeTrial: Boolean = false,
    ) : MonetizationOutcome()

    data class Restored(
        val productId: String?,
        val productType: ProductType2?,
    ) : MonetizationOutcome()

    data class Failed(val message: String) : MonetizationOutcome()
}
