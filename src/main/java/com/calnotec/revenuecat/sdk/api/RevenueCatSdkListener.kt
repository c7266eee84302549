/*
 * Declares the callbacks a host implements to follow subscription, entitlement, paywall and
 * configuration events; the empty default bodies let it override just the ones it needs.
 */
package com.calnotec.revenuecat.sdk.api

/**
 * Host callbacks of the RevenueCat SDK facade (added with RevenueCatSDK.addListener); every
 * callback does nothing unless overridden.
 */
interface RevenueCatSdkListener {
    fun onSubscriptionStatusChanged(status: SubscriptionStatus) {}

    fun onRemoveAdsPurchased() {}

    fun onActiveEntitlementsChanged(activeIds: Set<String>) {}

    fun onPaywallOutcome(outcome: PaywallOutcome) {}

    fun onPremiumRevoked(reason: PremiumRevokeReason) {}

    fun onConfigHealthReport(report: ConfigHealthReport) {}

    fun onPaywallEvent(eventName: String, params: Map<String, Any?>) {}
}
