/*
 * Maps premium status, a keyed rewarded-popup config and remaining usage quota to an access
 * outcome. Premium users return early, and a missing config denies. Remaining quota grants access
 * next; only after that does the config's quota-exceeded action choose a paywall, discount or
 * popup outcome. The companion check gates the popup path on display flag, variant and a non-empty
 * CTA list.
 */
package com.calnotec.inapp.sdk.domain.usecase

import app.paywall.PaywallKind
import app.paywall.RewardedPopupCtaResolver
import app.paywall.RewardedUsageQuota
import app.paywall.parseQuotaExceededAction
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome
import app.premium.AlreadyPremium
import app.premium.Denied

class AlbeVelAccessResolver(
    private val configLookup: (String) -> RewardedPopupConfig?
) : AlbeVelAccessUseCase {

    override fun invoke(
        configKey: String,
        isPremium: Boolean,
        quotaStore: RewardedUsageQuota
    ): AlbeVelAccessOutcome {
        if (isPremium) return AlreadyPremium
        val config = configLookup(configKey) ?: return Denied
        // Quota is checked before the display flag, so a config with display false still grants
        // access while quota remains.
        if (quotaStore.hasQuotaRemaining(config)) return AlbeVelAccessOutcome.GrantedViaQuota(config)
        if (config.display != true) return Denied
        return when (parseQuotaExceededAction(config.quotaExceededAction)) {
            PaywallKind.PAYWALL -> AlbeVelAccessOutcome.ShowPaywall(config)
            PaywallKind.DISCOUNT_POPUP -> AlbeVelAccessOutcome.ShowDiscountPopup(config)
            PaywallKind.DISCOUNT_FULL_SCREEN -> AlbeVelAccessOutcome.ShowDiscountFullScreen(config)
            PaywallKind.REWARDED_VS_GO_PRO -> {
                // Display is already true at this point, so only a null variant or an empty CTA
                // list leads to Denied.
                if (!isPopupEligible(config)) {
                    Denied
                } else {
                    AlbeVelAccessOutcome.ShowPopup(config)
                }
            }
        }
    }

    companion object {
        fun isPopupEligible(config: RewardedPopupConfig): Boolean {
            if (config.display != true) return false
            if (config.variant == null) return false
            if (RewardedPopupCtaResolver.resolve(config).isEmpty()) return false
            return true
        }
    }
}
