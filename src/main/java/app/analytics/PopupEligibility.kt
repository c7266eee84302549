/*
 * Decides whether each paywall-related popup may appear. Every check first rules out premium
 * users, and most also rule out a missing remote config. The discount check hands off to a new
 * DiscountGate. Remove-ads needs a configured variant. Rewarded-vs-Go-Pro needs the matching
 * quota-exceeded action, access eligibility and a used-up usage quota.
 */
package app.analytics

import android.content.Context
import app.config3.OwnershipStore
import app.paywall.PaywallKind
import app.paywall.parseQuotaExceededAction
import app.paywall.RewardedUsageQuota
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.domain.usecase.AlbeVelAccessResolver
import paywall3.PaywallSurface

object PopupEligibility {

    fun shouldShowDiscountPopup(context: Context, surface: PaywallSurface): Boolean {
        if (OwnershipStore.isPremium(context)) return false
        if (BelsaRen.instance.config == null) return false
        // A new gate on each call loses nothing, because its frequency state lives in
        // SharedPreferences.
        val gate = DiscountGate(context)
        return gate.shouldShowDiscountPopup(surface)
    }

    /**
     * Remove-ads popup: suppressed for premium users and when remove-ads is already owned;
     * requires a configured popup variant.
     */
    fun shouldShowRemoveAdsPopup(context: Context): Boolean {
        if (OwnershipStore.isPremium(context)) return false
        if (OwnershipStore.isRemoveAds(context)) return false
        val config = BelsaRen.instance.config ?: return false
        return config.removeAdsPopup.variant != null
    }

    /**
     * True when the rewarded popup's quota is exhausted and its quota-exceeded action is rewarded vs Go Pro.
     */
    @JvmOverloads
    fun shouldShowRewardedVsGoProPopup(
        context: Context,
        configKey: String = "rewarded_vs_go_pro_popup",
    ): Boolean {
        if (OwnershipStore.isPremium(context)) return false
        // With no instance, or no config under this key, the popup is not shown.
        val config = BelsaRen.getInstanceOrNull()?.getRewardedPopupConfigByKey(configKey) ?: return false
        return shouldShowRewardedVsGoProPopup(config, context, configKey)
    }

    /**
     * This overload takes an already loaded config and does not repeat the premium check.
     */
    internal fun shouldShowRewardedVsGoProPopup(
        config: RewardedPopupConfig,
        context: Context,
        configKey: String = "rewarded_vs_go_pro_popup",
    ): Boolean {
        // Any other quota-exceeded action returns false, even when the quota is used up.
        if (parseQuotaExceededAction(config.quotaExceededAction) !=
            PaywallKind.REWARDED_VS_GO_PRO
        ) {
            return false
        }
        if (!AlbeVelAccessResolver.isPopupEligible(config)) return false
        val quota = RewardedUsageQuota(context, configKey)
        // The popup shows only once the quota built for configKey has nothing left.
        return !quota.hasQuotaRemaining(config)
    }

}
