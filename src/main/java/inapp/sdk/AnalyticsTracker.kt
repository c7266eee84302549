/*
 * Answers paywall, popup and ownership questions in one place. Paywall and popup checks pass
 * straight through to PaywallGate and PopupEligibility. Ownership checks read OwnershipStore first
 * and fall back to the gateway reached through BelsaRen. The subscription status and the product
 * list are rebuilt from OwnershipStore on each call, and nothing is cached here.
 */
package inapp.sdk

import android.content.Context
import app.analytics.PaywallGate
import app.analytics.PopupEligibility
import app.config3.OwnershipStore
import app.resources.BelsaRen
import paywall3.NotSubscribed as NoSubscription
import paywall3.NotPremium
import paywall3.PaywallSurface
import paywall3.OwnedProduct as PurchaseItem
import paywall3.SubscriptionStatus2 as SubscriptionStatus

object AnalyticsTracker {

    // ─── Paywall ────────────────────────────────────────────────────────────

    fun shouldShowPaywall(context: Context, surface: PaywallSurface): Boolean =
        PaywallGate.shouldShowPaywall(context, surface)

    // ─── Popups ──────────────────────────────────────────────────────────────

    fun shouldShowRemoveAdsPopup(context: Context): Boolean =
        PopupEligibility.shouldShowRemoveAdsPopup(context)

    fun shouldShowDiscountPopup(context: Context, surface: PaywallSurface): Boolean =
        PopupEligibility.shouldShowDiscountPopup(context, surface)

    fun shouldShowRewardedVsGoProPopup(context: Context): Boolean =
        PopupEligibility.shouldShowRewardedVsGoProPopup(context)

    /**
     * Config-keyed overload for rewarded popup eligibility checks.
     */
    fun shouldShowRewardedVsGoProPopup(context: Context, configKey: String): Boolean =
        PopupEligibility.shouldShowRewardedVsGoProPopup(context, configKey)

    // ─── User ────────────────────────────────────────────────────────────────

    /**
     * Returns true if the user is premium.
     * Checks local ownership first, then the RC gateway.
     */
    fun isPremiumUser(context: Context): Boolean {
        if (OwnershipStore.isPremium(context)) return true
        // If BelsaRen has no instance or no gateway, the chain is null, and comparing it with true
        // gives false.
        return BelsaRen.getInstanceOrNull()?.rcGateway?.isPremiumUser(context) == true
    }

    /**
     * Returns true if the user has purchased the remove-ads product.
     * Checks local ownership first, then the RC gateway.
     */
    fun isRemoveAdsPurchased(context: Context): Boolean {
        if (OwnershipStore.isRemoveAds(context)) return true
        return BelsaRen.getInstanceOrNull()?.rcGateway?.isRemoveAdsPurchased(context) == true
    }

    /**
     * Returns true if ads should be hidden.
     * Combines [isPremiumUser] and [isRemoveAdsPurchased] into a single call.
     */
    fun shouldHideAds(context: Context): Boolean {
        // The || short-circuits, so the remove-ads check runs only when the user is not premium.
        return isPremiumUser(context) || isRemoveAdsPurchased(context)
    }

    fun getSubscriptionStatus(context: Context): SubscriptionStatus = when {
        !isPremiumUser(context) -> NotPremium
        else -> {
            // Premium can come from the gateway alone. A premium user with no locally owned
            // subscription therefore gets NoSubscription, and a user with several subscriptions
            // gets only the first.
            val planId = OwnershipStore.getOwnedSubscriptions(context).firstOrNull()
            if (planId != null) SubscriptionStatus.Active(planId) else NoSubscription
        }
    }

    /**
     * Lists subscriptions, then remove-ads products, then feature unlocks, each with an empty
     * purchase token. An id found in more than one store list gives one item per list.
     */
    fun getOwnedProducts(context: Context): List<PurchaseItem> = buildList {
        OwnershipStore.getOwnedSubscriptions(context).forEach {
            add(PurchaseItem.Subscription(productId = it, purchaseToken = "", status = SubscriptionStatus.Active(it)))
        }
        OwnershipStore.getOwnedRemoveAdsProducts(context).forEach {
            add(PurchaseItem.RemoveAds(productId = it, purchaseToken = ""))
        }
        OwnershipStore.getOwnedFeatureUnlocks(context).forEach {
            add(PurchaseItem.FeatureUnlock(productId = it, purchaseToken = ""))
        }
    }
}
