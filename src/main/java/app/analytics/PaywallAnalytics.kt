/*
 * Turns paywall and ad-removal UI moments into fixed analytics event names and sends them,
 * sometimes with a parameter map, to the tracker reached through BelsaRen.getInstance(). The
 * surface-based methods choose one of three names per PaywallSurface, using the prefixes ob_ftu,
 * ob_ru and main. The other methods build small maps from keys such as config_key, variant,
 * product_id, action and cta_key. Every public method ends in trackSafely, which drops
 * IllegalStateException. The object holds no state of its own, so callers need no particular call
 * order.
 */
package app.analytics

import app.paywall.CtaAction
import app.resources.BelsaRen
import paywall3.PaywallSurface

@Suppress("TooManyFunctions")
object PaywallAnalytics {

    /**
     * The when is used as a value, so it must cover every PaywallSurface constant. Adding a
     * surface therefore fails compilation here, and in every similar when below, until a name is
     * supplied.
     */
    fun trackPaywallDisplay(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_display"
            PaywallSurface.SPLASH -> "ob_ru_paywall_display"
            PaywallSurface.MAIN -> "main_paywall_display"
        }
    )

    /**
     * planKey is compared case-sensitively against "weekly" and "monthly" only. Any other value,
     * including "", "Weekly" or "annual", falls through to the annual name. For example,
     * "lifetime" on MAIN produces "main_paywall_annual_select".
     */
    fun trackPlanSelect(surface: PaywallSurface, planKey: String) = trackSimpleEvent(
        eventName = when (planKey) {
            "weekly" -> when (surface) {
                PaywallSurface.ONBOARDING -> "ob_ftu_paywall_weekly_select"
                PaywallSurface.SPLASH -> "ob_ru_paywall_weekly_select"
                PaywallSurface.MAIN -> "main_paywall_weekly_select"
            }
            "monthly" -> when (surface) {
                PaywallSurface.ONBOARDING -> "ob_ftu_paywall_monthly_select"
                PaywallSurface.SPLASH -> "ob_ru_paywall_monthly_select"
                PaywallSurface.MAIN -> "main_paywall_monthly_select"
            }
            else -> annualSelectEvent(surface)
        }
    )

    /**
     * Fallback name for every plan key other than the two exact strings matched in
     * trackPlanSelect.
     */
    private fun annualSelectEvent(surface: PaywallSurface): String = when (surface) {
        PaywallSurface.ONBOARDING -> "ob_ftu_paywall_annual_select"
        PaywallSurface.SPLASH -> "ob_ru_paywall_annual_select"
        PaywallSurface.MAIN -> "main_paywall_annual_select"
    }

    /**
     * Like the display event, this sends only the surface-specific name with an empty parameter
     * map.
     */
    fun trackPurchaseClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_purchase_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_purchase_click"
        }
    )

    fun trackCrossClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_cross_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_cross_click"
            PaywallSurface.MAIN -> "main_paywall_cross_click"
        }
    )

    /**
     * Discount-screen events use the "dis_scn" segment. The discount-popup events below use
     * "dis_pop", so the two surfaces stay distinguishable in the data.
     */
    fun trackDiscountScreenDisplay(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_scn_display"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_scn_display"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_display"
        }
    )

    fun trackDiscountScreenPurchaseClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_scn_purchase_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_scn_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_purchase_click"
        }
    )

    fun trackDiscountScreenCrossClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_scn_cross_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_scn_cross_click"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_cross_click"
        }
    )

    fun trackDiscountPopupDisplay(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_pop_display"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_pop_display"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_display"
        }
    )

    fun trackDiscountPopupPurchaseClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_pop_purchase_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_pop_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_purchase_click"
        }
    )

    fun trackDiscountPopupCrossClick(surface: PaywallSurface) = trackSimpleEvent(
        eventName = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_ftu_paywall_dis_pop_cross_click"
            PaywallSurface.SPLASH -> "ob_ru_paywall_dis_pop_cross_click"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_cross_click"
        }
    )

    /**
     * These three events have a single fixed name regardless of surface and carry no parameters.
     */
    fun trackBannerDisplay() = trackSimpleEvent(eventName = "home_discount_banner_display")

    fun trackRemoveAdsDisplay() = trackSimpleEvent(eventName = "inter_close_remove_ads_display")

    fun trackRemoveAdsLifetimePurchase() = trackSimpleEvent(
        eventName = "inter_close_remove_ads_lifetime_purchase"
    )

    /**
     * The remove_ads_banner family is keyed by configKey plus an integer variant. The Int is boxed
     * into the Map<String, Any?> that trackSafely forwards.
     */
    fun trackRemoveAdsBannerShown(configKey: String, variant: Int) = trackSafely(
        eventName = "remove_ads_banner_shown",
        params = mapOf("config_key" to configKey, "variant" to variant)
    )

    fun trackRemoveAdsBannerClicked(configKey: String, variant: Int, action: String) = trackSafely(
        eventName = "remove_ads_banner_clicked",
        params = mapOf("config_key" to configKey, "variant" to variant, "action" to action)
    )

    /**
     * planId is reported under the key "product_id", not a plan key. Queries on the data must
     * therefore read product_id.
     */
    fun trackRemoveAdsBannerPurchaseInitiated(
        configKey: String,
        variant: Int,
        planId: String,
    ) = trackSafely(
        eventName = "remove_ads_banner_purchase_initiated",
        params = mapOf(
            "config_key" to configKey,
            "variant" to variant,
            "product_id" to planId,
        )
    )

    fun trackRemoveAdsBannerPurchased(configKey: String, variant: Int, planId: String) =
        trackSafely(
            eventName = "remove_ads_banner_purchased",
            params = mapOf(
                "config_key" to configKey,
                "variant" to variant,
                "product_id" to planId,
            )
        )

    fun trackRemoveAdsBannerPurchaseCancelled(
        configKey: String,
        variant: Int,
        planId: String,
    ) = trackSafely(
        eventName = "remove_ads_banner_purchase_cancelled",
        params = mapOf(
            "config_key" to configKey,
            "variant" to variant,
            "product_id" to planId,
        )
    )

    /**
     * The rv_vs_go_pro popup events carry only configKey.
     */
    fun trackRvVsGoProDisplay(configKey: String) = trackSafely(
        eventName = "rv_vs_go_pro_popup_display",
        params = mapOf("config_key" to configKey)
    )

    fun trackRvVsGoProCrossClick(configKey: String) = trackSafely(
        eventName = "rv_vs_go_pro_popup_cross_click",
        params = mapOf("config_key" to configKey)
    )

    fun trackRvVsGoProDismiss(configKey: String) = trackSafely(
        eventName = "rv_vs_go_pro_popup_dismiss",
        params = mapOf("config_key" to configKey)
    )

    /**
     * Each supported CtaAction maps to its own click event, and cta_key is added next to
     * config_key. UNSUPPORTED makes the when evaluate to return, so the method exits and no event
     * is sent.
     */
    fun trackRvVsGoProCtaClick(configKey: String, ctaKey: String, action: CtaAction) {
        val eventName = when (action) {
            CtaAction.WATCH_AD -> "rv_vs_go_pro_popup_ad_click"
            CtaAction.PAYWALL -> "rv_vs_go_pro_popup_sub_click"
            CtaAction.CUSTOM -> "rv_vs_go_pro_popup_custom_click"
            CtaAction.UNSUPPORTED -> return
        }
        trackSafely(
            eventName = eventName,
            params = mapOf("config_key" to configKey, "cta_key" to ctaKey)
        )
    }

    /**
     * The remove_ads_card events carry the variant, and the purchase event also carries the
     * product id.
     */
    fun trackRemoveAdsCardDisplay(variant: Int) = trackSafely(
        eventName = "remove_ads_card_display",
        params = mapOf("variant" to variant)
    )

    fun trackRemoveAdsCardClick(variant: Int) = trackSafely(
        eventName = "remove_ads_card_click",
        params = mapOf("variant" to variant)
    )

    fun trackRemoveAdsCardPurchase(variant: Int, productId: String) = trackSafely(
        eventName = "remove_ads_card_purchase",
        params = mapOf("variant" to variant, "product_id" to productId)
    )

    /**
     * "remove_ad_banner" (singular) is a separate event family from "remove_ads_banner" above.
     * These calls send no config_key, only variant and, where relevant, action or product_id.
     */
    fun trackRemoveAdBannerShown(variant: Int) = trackSafely(
        eventName = "remove_ad_banner_shown",
        params = mapOf("variant" to variant)
    )

    fun trackRemoveAdBannerClicked(variant: Int, action: String) = trackSafely(
        eventName = "remove_ad_banner_clicked",
        params = mapOf("variant" to variant, "action" to action)
    )

    fun trackRemoveAdBannerPaywallOpened(variant: Int) = trackSafely(
        eventName = "remove_ad_banner_paywall_opened",
        params = mapOf("variant" to variant)
    )

    fun trackRemoveAdBannerPurchaseInitiated(variant: Int, planId: String) = trackSafely(
        eventName = "remove_ad_banner_purchase_initiated",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    fun trackRemoveAdBannerPurchased(variant: Int, planId: String) = trackSafely(
        eventName = "remove_ad_banner_purchased",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    fun trackRemoveAdBannerPurchaseCancelled(variant: Int, planId: String) = trackSafely(
        eventName = "remove_ad_banner_purchase_cancelled",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    /**
     * The floating view methods emit names with the floating_timer prefix rather than a
     * floating_view prefix.
     */
    fun trackFloatingViewShown(variant: Int) = trackSafely(
        eventName = "floating_timer_shown",
        params = mapOf("variant" to variant)
    )

    fun trackFloatingViewClicked(variant: Int, action: String) = trackSafely(
        eventName = "floating_timer_clicked",
        params = mapOf("variant" to variant, "action" to action)
    )

    /**
     * The finished event carries the same variant and action pair as the click event, so the two
     * can be compared per action.
     */
    fun trackFloatingViewTimerFinished(variant: Int, action: String) = trackSafely(
        eventName = "floating_timer_finished",
        params = mapOf("variant" to variant, "action" to action)
    )

    /**
     * Pro card events are named with the pro_card_banner prefix. They follow the same shown,
     * clicked, paywall-opened and purchase lifecycle as the remove_ad_banner family.
     */
    fun trackProCardShown(variant: Int) = trackSafely(
        eventName = "pro_card_banner_shown",
        params = mapOf("variant" to variant)
    )

    fun trackProCardClicked(variant: Int, action: String) = trackSafely(
        eventName = "pro_card_banner_clicked",
        params = mapOf("variant" to variant, "action" to action)
    )

    fun trackProCardPaywallOpened(variant: Int) = trackSafely(
        eventName = "pro_card_banner_paywall_opened",
        params = mapOf("variant" to variant)
    )

    fun trackProCardPurchaseInitiated(variant: Int, planId: String) = trackSafely(
        eventName = "pro_card_banner_purchase_initiated",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    fun trackProCardPurchased(variant: Int, planId: String) = trackSafely(
        eventName = "pro_card_banner_purchased",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    fun trackProCardPurchaseCancelled(variant: Int, planId: String) = trackSafely(
        eventName = "pro_card_banner_purchase_cancelled",
        params = mapOf("variant" to variant, "product_id" to planId)
    )

    /**
     * actionType is sent under the key "action". entry_point is always the literal
     * "remove_ads_banner", so this event can be filtered by source alongside other open-experience
     * events.
     */
    fun trackRemoveAdsBannerOpenExperience(configKey: String, variant: Int, actionType: String) =
        trackSafely(
            eventName = "remove_ads_banner_open_experience",
            params = mapOf(
                "config_key" to configKey,
                "variant" to variant,
                "action" to actionType,
                "entry_point" to "remove_ads_banner",
            ),
        )

    /**
     * An empty Map<String, Any> is accepted where Map<String, Any?> is expected, because Map is
     * covariant in its value type.
     */
    private fun trackSimpleEvent(eventName: String) = trackSafely(eventName, emptyMap<String, Any>())

    /**
     * This is the single exit point for every event. It returns Unit, so every public method here
     * returns Unit as well.
     */
    private fun trackSafely(eventName: String, params: Map<String, Any?>) {
        try {
            // Both getInstance() and trackEvent run inside the try, so an IllegalStateException
            // from either is swallowed. Any other exception type still propagates to the caller.
            BelsaRen.getInstance().analyticsTracker.trackEvent(eventName, params)
        } catch (_: IllegalStateException) {
            // Tracking failures are ignored.
        }
    }
}
