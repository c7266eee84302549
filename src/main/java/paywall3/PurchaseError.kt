/*
 * A sealed set of purchase failure cases, each carrying its own details, such as a product id, a
 * billing response code or a connection attempt. Callers can use when to handle every case.
 */
package paywall3

sealed class PurchaseError {
    data class ConnectionFailed(
        val attempt: Int,
        val billingResponseCode: Int = 0,
        val debugMessage: String = "",
    ) : PurchaseError()

    data class ProductNotFound(
        val productId: String,
        val queriedAsType: ProductType2,
    ) : PurchaseError()

    data class PurchaseFailed(
        val billingResponseCode: Int,
        val debugMessage: String,
        val productId: String? = null,
    ) : PurchaseError()

    data class AcknowledgmentFailed(
        val productId: String,
        val billingResponseCode: Int,
        val maxRetries: Int = 3,
    ) : PurchaseError()

    data class ConsumptionFailed(
        val productId: String,
        val billingResponseCode: Int,
    ) : PurchaseError()

    data class RevenueCatPaywallFailed(
        val message: String,
    ) : PurchaseError()
}
