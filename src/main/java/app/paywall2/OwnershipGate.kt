/*
 * Success callback for the CustomerInfo fetch started by PaywallPresenter. It syncs the customer
 * status in VERIFY mode, then asks KoinStarter.checkOwnership whether the already-resolved
 * offering is owned. A non-null result ends the flow as an AlreadyOwned outcome sent through
 * reportOutcome; null passes every stored argument on to PaywallPresenter2.presentPaywall. That is
 * the same call PaywallFallback makes when the fetch fails, so both branches of the fetch converge
 * there.
 */
package app.paywall2

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import d0.KoinStarter
import app.paywall.config.SurfaceRouting
import premium.SyncMode
import hn.e_2

/**
 * Syncs the fetched [CustomerInfo], then skips presentation when [KoinStarter.checkOwnership] reports that the
 * customer already owns [offering]; otherwise presents the paywall.
 */
internal class OwnershipGate(
    private val analytics: PaywallPresenter2,
    private val fragmentManager: FragmentActivity,
    private val offering: Offering,
    private val entitlementId: String,
    private val surfaceKey: String,
    private val onSuccess: ((String) -> Unit)?,
    private val onComplete: ((Boolean) -> Unit)?,
    private val origin: LaunchOrigin,
    private val sourceTag: String,
    private val displayContext: Int,
    private val mode: PresentationMode,
    private val request: SurfaceRouting,
    private val onFailure: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?,
) : (CustomerInfo) -> Unit {

    override fun invoke(customerInfo: CustomerInfo) {
        // The sync happens before the ownership check, so it runs whether the paywall is then
        // skipped or shown.
        analytics.revenueCatManager.syncStatus(
            fragmentManager.applicationContext,
            customerInfo,
            SyncMode.VERIFY
        )
        // A non-null result supplies productId, entitlementId and viaSurfaceEntitlement, used in
        // the log and the AlreadyOwned outcome below.
        val ownership = KoinStarter.checkOwnership(
            offering,
            customerInfo,
            entitlementId,
        )
        if (ownership != null) {
            e_2.a.l("RcOffering")
            e_2.a.f(
                "skip AlreadyOwned surface=%s offering=%s product=%s entitlement=%s viaSurface=%b",
                surfaceKey,
                offering.identifier,
                ownership.productId,
                ownership.entitlementId,
                ownership.viaSurfaceEntitlement,
            )
            // The skip path never calls onFailure; onSuccess and onComplete are handed to
            // reportOutcome, which decides what they receive for AlreadyOwned.
            analytics.reportOutcome(
                onSuccess,
                onComplete,
                surfaceKey,
                origin,
                sourceTag,
                PaywallOutcome.AlreadyOwned(
                    surfaceKey,
                    ownership.productId,
                    ownership.entitlementId,
                ),
            )
        } else {
            // presentPaywall takes displayContext first, unlike this class's constructor order, so
            // reordering fields here must follow that signature.
            PaywallPresenter2.presentPaywall(
                displayContext,
                fragmentManager,
                analytics,
                origin,
                mode,
                offering,
                request,
                surfaceKey,
                sourceTag,
                onSuccess,
                onComplete,
                onFailure,
            )
        }
    }
}
