/*
 * A two-value type that popup code reaches through the ProductType alias.
 */
package app.premium

/** Billing type of a product: one-time (in-app) or subscription. */
enum class ProductType2 {
    INAPP,
    SUB
}
