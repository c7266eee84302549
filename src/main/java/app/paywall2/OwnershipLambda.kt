/*
 * Decides whether the customer already owns what a paywall surface sells. OwnershipLambda receives
 * the fetched offerings and resolves the surface's offering id through ScopeResolver. When no
 * offering can be found, it reports Unavailable. Otherwise it fetches customer info and passes it
 * to OwnershipCheckLambda, which syncs status with source VERIFY and reports AlreadyOwned or
 * NeedsPaywall. A failed customer-info fetch goes to the same callback through ForwardingCallback.
 */
package app.paywall2

import android.content.Context
import app.paywall.config.SurfaceRouting
import app.core.DialogSpeedLimitBinding
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import ownership.findOwnershipMatch
import paywall.ForwardingCallback
import premium.SyncSource
import resolution.ScopeResolver

internal class OwnershipLambda(
    val target: SurfaceRouting,
    val context: Context,
    val identifier: String,
    val resolver: TimerConsumer,
    val callback: (PaywallOwnership) -> Unit,
) : (Offerings) -> Unit {
    override fun invoke(offerings: Offerings) {
        val surfaceOfferingId = target.getOfferingId()
        val surfaceIdentifier = target.getEntitlementId()
        val project = DialogSpeedLimitBinding(offerings)
        val resolution = ScopeResolver.resolve(
            catalog = project,
            surfaceOfferingId = surfaceOfferingId,
            transport = identifier
        )
        val resolvedOfferingId = resolution.resolvedOfferingId
        // With no resolvable id, Unavailable carries the requested id, the identifier and every
        // offering id present in the offerings.
        if (resolvedOfferingId == null) {
            callback(
                PaywallOwnership.Unavailable(
                    RevenueCatSdkError.OfferingUnresolved(
                        surfaceOfferingId,
                        identifier,
                        offerings.all.keys,
                    )
                )
            )
            return
        }
        // An id that resolves but has no offering falls back to the current offering. Unavailable
        // is reported only when that is also null.
        val surface = offerings.getOffering(resolvedOfferingId) ?: offerings.current
        if (surface == null) {
            callback(
                PaywallOwnership.Unavailable(
                    RevenueCatSdkError.OfferingUnresolved(
                        surfaceOfferingId,
                        identifier,
                        offerings.all.keys,
                    )
                )
            )
            return
        }
        // The entitlement id read from the surface at the start is carried into the ownership
        // match.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = ForwardingCallback(callback),
            onSuccess = OwnershipCheckLambda(
                resolver = resolver,
                context = context,
                offering = surface,
                entitlementId = surfaceIdentifier,
                callback = callback,
            )
        )
    }
}

internal class OwnershipCheckLambda(
    val resolver: TimerConsumer,
    val context: Context,
    val offering: Offering,
    val entitlementId: String,
    val callback: (PaywallOwnership) -> Unit,
) : (CustomerInfo) -> Unit {
    override fun invoke(info: CustomerInfo) {
        // Status is synced before the match, so it is updated whichever outcome is reported.
        resolver.ownershipSync.syncStatus(
            context = context.applicationContext,
            customerInfo = info,
            source = SyncSource.VERIFY,
        )
        // A null match gives NeedsPaywall. Both outcomes carry the identifier of the offering that
        // was checked.
        val match = findOwnershipMatch(offering, info, entitlementId)
        if (match != null) {
            callback(PaywallOwnership.AlreadyOwned(match.productId, match.entitlementId, offering.identifier))
        } else {
            callback(PaywallOwnership.NeedsPaywall(offering.identifier))
        }
    }
}
