/*
 * Holds the single revocation reason this package can express.
 */
package paywall3

/** Why premium was taken away. */
enum class PremiumRevokeReason2 {
    SUBSCRIPTION_EXPIRED
}
