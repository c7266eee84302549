/*
 * Finds the offering a paywall surface should use, then asks RevenueCat for customer info to
 * decide whether the surface's entitlement is already owned. onResult is called once. It receives
 * Unavailable when no offering resolves or the customer-info request fails, AlreadyOwned for an
 * active entitlement, and otherwise NeedsPaywall with the resolved offering id.
 */
package paywall

import android.content.Context
import app.paywall.config.RoutingConfigStore
import app.paywall.config.SurfaceRouting
import catalog.OfferingsCatalog
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import offerings.OfferingLoader
import premium.PaywallAnalytics
import support.resolveOfferingId

/**
 * Decides who owns a RevenueCat-routed surface: the offering it resolves to, and whether the
 * customer already holds the surface's entitlement (then no paywall is needed).
 */
class PaywallRouting(
    val routingConfig: RoutingConfigStore,
    val offeringsHandler: OfferingLoader,
    val analytics: PaywallAnalytics,
) {
    fun determineOwnership(
        context: Context,
        surfaceKey: String,
        config: SurfaceRouting,
        placementId: String,
        offerings: Offerings,
        onResult: (PaywallOwnership) -> Unit,
    ) {
        // The configured offering id and the placement id are resolved against the offerings
        // already loaded.
        val offeringId = resolveOfferingId(OfferingsCatalog(offerings), config.offeringId, placementId).offeringId
        if (offeringId == null) {
            // Carries the requested ids and every known offering key, so the error shows what was
            // available.
            onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.OfferingUnresolved(config.offeringId, placementId, offerings.all.keys)))
            return
        }
        // Without an entitlement on the surface, the routing config's premium entitlement counts.
        val entitlementId = config.entitlementId.ifBlank { routingConfig.getConfig().entitlements.premium }
        // An entitlement that is present but inactive counts the same as a missing one and leads
        // to NeedsPaywall.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { error -> onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message)))) },
            onSuccess = { info ->
                val active = info.entitlements.all[entitlementId]?.takeIf { it.isActive }
                onResult(
                    if (active != null) PaywallOwnership.AlreadyOwned(active.productIdentifier, entitlementId, offeringId)
                    else PaywallOwnership.NeedsPaywall(offeringId)
                )
            },
        )
    }
}
