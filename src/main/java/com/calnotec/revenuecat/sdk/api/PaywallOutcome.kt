/*
 * Closed set of paywall results, each keyed by its surface key, so an exhaustive `when` must
 * handle all five cases.
 */
package com.calnotec.revenuecat.sdk.api

sealed class PaywallOutcome {
    data class Purchased(val surfaceKey: String, val productId: String?) : PaywallOutcome()

    data class Restored(val surfaceKey: String, val productId: String?) : PaywallOutcome()

    data class Dismissed(val surfaceKey: String) : PaywallOutcome()

    /**
     * Holds an Int display value in place of a product id.
     */
    data class SkippedByFrequency(val surfaceKey: String, val display: Int) : PaywallOutcome()

    /**
     * The only case carrying both a nullable product id and an entitlement id.
     */
    data class AlreadyOwned(
        val surfaceKey: String,
        val productId: String?,
        val entitlementId: String?,
    ) : PaywallOutcome()
}
