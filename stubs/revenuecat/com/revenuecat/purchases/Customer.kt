// Stand-in for RevenueCat's customer, entitlement and offering models (com.revenuecat.purchases:purchases):
// plain holders built by StandInRevenueCatBackend.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct
import java.util.Date

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val willRenew: Boolean,
    val productIdentifier: String,
    val latestPurchaseDate: Date,
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(
    val originalAppUserId: String,
    val entitlements: EntitlementInfos,
    val activeSubscriptions: Set<String>,
    val allPurchasedProductIds: Set<String>,
    val requestDate: Date,
)

class Package(val identifier: String, val offering: String, val product: StoreProduct)

class Offering(val identifier: String, val serverDescription: String, val availablePackages: List<Package>) {
    fun getPackage(identifier: String): Package = availablePackages.first { it.identifier == identifier }
}

class Offerings(val current: Offering?, val all: Map<String, Offering>, private val placements: Map<String, String> = emptyMap()) {
    fun getOffering(identifier: String): Offering? = all[identifier]
    operator fun get(identifier: String): Offering? = getOffering(identifier)
    /**
     * An unknown placement gives null here, while RevenueCat's Offerings can fall back to the
     * project's default offering for placements.
     */
    fun getCurrentOfferingForPlacement(placementId: String): Offering? = placements[placementId]?.let { all[it] }
}
