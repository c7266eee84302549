package paywall

/**
 * Result of a RevenueCat paywall presentation; [ResultMapper.toMonetizationOutcome]
 * maps it to the billing layer's `MonetizationOutcome`.
 */
sealed class RcResult {

    /** A purchase completed; [productId] may be missing. */
    data class Purchased(val productId: String?) : RcResult()

    /** A restore completed; [productId] may be missing. */
    data class Restored(val productId: String?) : RcResult()

    /** The user already owns the product or entitlement. */
    data class AlreadyOwned(
        val productId: String?,
        val entitlementId: String?,
    ) : RcResult()

    /** The paywall was not shown because of its frequency rules. */
    data class SkippedByFrequency(val display: Int) : RcResult()

    /** The paywall failed with [message]. */
    data class Failed(val message: String) : RcResult()
}
