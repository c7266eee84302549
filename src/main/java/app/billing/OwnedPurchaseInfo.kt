package app.billing

/**
 * Carries the purchase token and auto-renewal status for a single owned product.
 *
 * <p>These values are extracted from the Purchase returned by Play Billing.</p>
 *
 * @property token          The Google Play purchase token.
 * @property isAutoRenewing True if the subscription renews automatically.
 */
data class OwnedPurchaseInfo(
    val token: String,
    val isAutoRenewing: Boolean
)
