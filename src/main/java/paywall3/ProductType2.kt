/*
 * Three product kinds that listeners receive when told what the user owns.
 */
package paywall3

/** Kind of an owned product, as reported to the SDK's listeners. */
enum class ProductType2 {
    SUBSCRIPTION,
    FEATURE_UNLOCK,
    REMOVE_ADS
}
