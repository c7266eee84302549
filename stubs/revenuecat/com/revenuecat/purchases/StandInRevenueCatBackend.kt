// Stand-in for RevenueCat's servers: the customer records and offerings the Purchases stand-in answers
// from. A fresh install has no active entitlement and no offering; only a test's own call
// (grantEntitlement / setOfferings) changes that.
package com.revenuecat.purchases

import com.revenuecat.purchases.paywalls.events.CustomPaywallImpressionParams
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object StandInRevenueCatBackend {
    private val entitlements = ConcurrentHashMap<String, EntitlementInfo>()
    @Volatile private var offerings = Offerings(null, emptyMap())
    val impressions = CopyOnWriteArrayList<CustomPaywallImpressionParams>()

    fun grantEntitlement(entitlementId: String, productId: String, willRenew: Boolean = true) {
        entitlements[entitlementId] = EntitlementInfo(entitlementId, true, willRenew, productId, Date())
    }

    fun setOfferings(offerings: Offerings) { this.offerings = offerings }

    /** Back to a fresh install: no customer data, no configured Purchases. */
    fun reset() {
        entitlements.clear(); offerings = Offerings(null, emptyMap()); impressions.clear()
        Purchases.clear()
    }

    internal fun customerInfo(appUserId: String): CustomerInfo {
        val all = HashMap(entitlements)
        val products = all.values.map { it.productIdentifier }.toSet()
        // appUserId only labels the record: every user gets the same entitlements. A granted
        // entitlement with willRenew false stays out of activeSubscriptions, though RevenueCat
        // counts unexpired cancelled subscriptions as active.
        return CustomerInfo(appUserId, EntitlementInfos(all), all.values.filter { it.willRenew }.map { it.productIdentifier }.toSet(), products, Date())
    }

    internal fun offerings(): Offerings = offerings

    internal fun recordImpression(params: CustomPaywallImpressionParams) { impressions.add(params) }
}
