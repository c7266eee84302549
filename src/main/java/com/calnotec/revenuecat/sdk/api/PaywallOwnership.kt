/*
 * Sealed ownership result, so an exhaustive `when` must cover all three cases.
 */
package com.calnotec.revenuecat.sdk.api

sealed class PaywallOwnership {
    data class AlreadyOwned(
        val productId: String?,
        val entitlementId: String?,
        val offeringId: String?,
    ) : PaywallOwnership()

    data class NeedsPaywall(val offeringId: String?) : PaywallOwnership()

    /**
     * The only case with no offering id; it carries a RevenueCatSdkError instead.
     */
    data class Unavailable(val error: RevenueCatSdkError) : PaywallOwnership()
}
