/*
 * The five outcomes a caller can get instead of a shown paywall.
 */
package paywall3

/** Why a requested paywall was not shown. */
enum class NotShownReason {
    Offline,
    ActivityUnavailable,
    AlreadyPremium,
    FrequencyCapped,
    NotConfigured
}
