/*
 * Two CTA kinds, so the exit popup knows which product to buy.
 */
package purchase

/** Which exit-popup CTA was tapped: the one-time (lifetime) product or the subscription. */
enum class PurchaseType {
    LIFETIME,
    SUBSCRIPTION,
}
