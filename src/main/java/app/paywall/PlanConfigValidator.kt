/*
 * Checks a remote paywall config against the billing catalog and collects findings in one mutable
 * list that the private helpers append to. The findings cover every non-blank plan id the catalog
 * can't resolve, and discount plans with fewer than two paid pricing phases. The list is then
 * wrapped in the returned report.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.ConfigModel
import paywall3.ConfigFinding
import paywall3.ConfigHealthReport2

object PlanConfigValidator {

    fun check(
        config: ConfigModel,
        billing: PlanKindMapping,
    ): ConfigHealthReport2 {
        val findings = mutableListOf<ConfigFinding>()

        // ── Paywall screen plan_ids + discount situation ──
        fun checkPaywallScreen(
            screen: com.calnotec.inapp.sdk.data.model.PaywallScreenConfig,
            key: String,
        ) {
            screen.planIds.forEachIndexed { i, id ->
                checkPlanId(id.id, "$key.plan_ids[$i]", billing, findings)
            }
            // plan_ids are only checked for existence
            screen.discountScreen?.planId?.let {
                checkSubscriptionPlan(it, "$key.discount_screen.plan_id", billing, findings)
            }
            screen.discountPopup?.planId?.let {
                checkSubscriptionPlan(it, "$key.discount_popup.plan_id", billing, findings)
            }
        }

        // The key prefixes name the config sections, so each finding can be traced back to its
        // field.
        checkPaywallScreen(config.onboardingPaywall, "splash_onboarding_paywall_screen")
        checkPaywallScreen(config.splashPaywall, "splash_home_paywall_screen")
        checkPaywallScreen(config.mainPaywall, "main_paywall_screen")

        // ── Discount banner (only checks plan_id + compare_plan_id existence) ──
        checkPlanId(config.homeDiscountBanner.planId, "discount_banner.plan_id", billing, findings)
        checkPlanId(config.homeDiscountBanner.comparePlanId, "discount_banner.compare_plan_id", billing, findings)

        // ── Remove Ads popup (only checks plan_id + compare_plan_id existence) ──
        checkPlanId(config.removeAdsPopup.planId, "remove_ads.plan_id", billing, findings)
        checkPlanId(config.removeAdsPopup.comparePlanId, "remove_ads.compare_plan_id", billing, findings)

        // ── Simple fixed-plan fields ──
        checkPlanId(config.proCardBanner.planId, "pro_card_banner.plan_id", billing, findings)
        checkPlanId(config.removeAdBanner.planId, "remove_ad_banner.plan_id", billing, findings)
        checkPlanId(config.removeAdsBanner.planId, "remove_ads_banner.plan_id", billing, findings)
        checkPlanId(config.removeAdsBanner.comparePlanId, "remove_ads_banner.compare_plan_id", billing, findings)
        checkPlanId(config.proCardBannerHomeTop.planId, "pro_card_banner_home_top.plan_id", billing, findings)

        return ConfigHealthReport2(
            findings = findings,
            backendReachable = true,
        )
    }

    private fun checkPlanId(
        productId: String?,
        key: String,
        billing: PlanKindMapping,
        out: MutableList<ConfigFinding>,
    ) {
        // A null or blank id counts as unset and is not reported.
        if (productId.isNullOrBlank()) return
        if (billing.findInfo(productId) == null) {
            out += ConfigFinding.MissingProductFinding(productId, key)
        }
    }

    private fun checkSubscriptionPlan(
        planId: String?,
        key: String,
        billing: PlanKindMapping,
        out: MutableList<ConfigFinding>,
    ) {
        if (planId.isNullOrBlank()) return
        // A missing plan gets only a missing-product finding and returns here, so it never also
        // gets a no-discount finding.
        val info = billing.findInfo(planId) ?: run {
            out += ConfigFinding.MissingProductFinding(planId, key)
            return
        }
        // Counts paid phases that are not trials. For example, a free trial, then 0.99, then 4.99
        // counts 2 and passes. A lone 4.99 counts 1 and is flagged. Phases priced at 0 micros are
        // not counted.
        val discountPhases = info.pricingPhases.count {
            !it.isFreeTrial && it.priceAmountMicros > 0
        }
        if (discountPhases < 2) {
            out += ConfigFinding.NoDiscountFinding(planId, key)
        }
    }
}
