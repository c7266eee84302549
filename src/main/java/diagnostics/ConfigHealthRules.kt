package diagnostics

import com.calnotec.inapp.sdk.data.model.ConfigModel

/** The places of the config whose plan ids the preflight check looks up in the store's catalog. */
object ConfigHealthRules {
    /** Each non-blank plan id the config refers to, with the config section that refers to it. */
    fun referencedPlanIds(config: ConfigModel): List<Pair<String, String>> = buildList {
        config.onboardingPaywall.planIds.forEach { add(it.id to "splash_onboarding_paywall_screen") }
        config.splashPaywall.planIds.forEach { add(it.id to "splash_home_paywall_screen") }
        config.mainPaywall.planIds.forEach { add(it.id to "main_paywall_screen") }
        add(config.homeDiscountBanner.planId to "discount_banner")
        add(config.proCardBanner.planId to "pro_card_banner")
        add(config.removeAdsPopup.planId to "remove_ads")
    }.mapNotNull { (id, place) -> id?.trim()?.takeIf { it.isNotEmpty() }?.let { it to place } }
}
