package paywall

import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import paywall3.BillingEvents
import paywall3.NotSubscribed
import paywall3.PremiumRevokeReason2
import paywall3.OwnedProduct as PurchaseItem
import paywall3.SubscriptionStatus2
import timber.log.Timber

/**
 * Forwards RevenueCat SDK callbacks to [BillingEvents].
 */
internal object PaywallSdkListener : RevenueCatSdkListener {
    override fun onSubscriptionStatusChanged(status: SubscriptionStatus) {
        BillingEvents.onSubscriptionStatusChanged(
            when (status) {
                is SubscriptionStatus.Active -> SubscriptionStatus2.Active(status.productId ?: "")
                // A missing product id is passed on as an empty string, never null.
                SubscriptionStatus.NotSubscribed -> NotSubscribed
            },
        )
    }

    override fun onPremiumRevoked(reason: PremiumRevokeReason) {
        // The when must cover every SDK reason, so a new SDK reason stops this from compiling
        // until it is mapped.
        val v6Reason = when (reason) {
            PremiumRevokeReason.SUBSCRIPTION_EXPIRED -> PremiumRevokeReason2.SUBSCRIPTION_EXPIRED
        }
        BillingEvents.onPremiumRevoked(v6Reason)
    }

    override fun onRemoveAdsPurchased() {
        BillingEvents.onRemoveAdsPurchased()
    }

    // Every active entitlement id is reported as a restored purchase.
    override fun onActiveEntitlementsChanged(activeIds: Set<String>) {
        // An empty set sends no event, so losing all entitlements is not reported through this
        // callback.
        if (activeIds.isEmpty()) return
        // Each entitlement id is used as the product id, with an empty purchase token.
        BillingEvents.onPurchaseRestored(
            activeIds.map { productId ->
                PurchaseItem.FeatureUnlock(productId = productId, purchaseToken = "")
            },
        )
    }

    override fun onConfigHealthReport(report: ConfigHealthReport) {
        // Only a summary of the report is logged.
        // Only the finding count and the offeringsResolved flag are logged; the findings
        // themselves are not kept.
        Timber.tag("RcPaywall")
        Timber.d(
            "onConfigHealthReport dropped — incompatible shape, findings=%d resolved=%b",
            report.findings.size,
            report.offeringsResolved,
        )
    }
}
