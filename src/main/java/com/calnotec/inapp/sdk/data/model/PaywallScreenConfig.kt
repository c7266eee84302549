/*
 * Describes a paywall setup: how often the main screen and its two discount blocks appear, which
 * plans are listed and highlighted, button text, close-button delay, theme and variant, all read
 * by Gson from snake_case JSON keys.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import paywall3.PaywallThemeMode

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * these values: display is EveryTime, both discount displays are Off, and all three plan types are
 * Annual.
 */
@Keep
data class PaywallScreenConfig(
    @SerializedName("display") val display: DisplayFrequency = DisplayFrequency.EveryTime,
    @SerializedName("use_revenue_cat") val useRevenueCat: Boolean = false,
    @SerializedName("cta_button_text") val ctaButtonText: String? = null,
    @SerializedName("x_button_delay_sec") val xButtonDelaySec: Int? = null,
    @SerializedName("plan_ids") val planIds: List<PlanIdEntry> = emptyList(),
    @SerializedName("discount_screen") val discountScreen: DiscountBlockConfig? = null,
    @SerializedName("discount_popup") val discountPopup: DiscountBlockConfig? = null,
    @SerializedName("plan_type") val planType: PlanType = PlanType.Annual,
    @SerializedName("discount_popup_plan_type") val discountPopupPlanType: PlanType = PlanType.Annual,
    @SerializedName("discount_screen_display") val discountScreenDisplay: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("discount_popup_display") val discountPopupDisplay: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("highlighted_plan") val highlightedPlan: PlanType = PlanType.Annual,
    @SerializedName("plan_show") val planShow: String? = null,
    @SerializedName("theme_mode") val themeMode: PaywallThemeMode? = null,
    @SerializedName("variant") val variant: VariantConfig? = null,
)
