/*
 * Describes one variant's layout, text, colors, media and nested component settings as read from a
 * JSON payload with Gson, which matches each property to the snake_case key named in its
 * @SerializedName. It has no behavior of its own. Nested values such as ToggleConfig, TimerConfig
 * and the list element types are filled the same way through their own declarations. Nearly every
 * scalar is nullable, so a key left out of the payload stays distinguishable from a supplied
 * false, zero or empty string, and the code reading it can apply its own fallback.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VariantConfig(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("layout_variant")
    val layoutVariant: Int? = null,

    @SerializedName(value = "media_url")
    val mediaUrl: String? = null,

    @SerializedName(value = "icon_url")
    val iconUrl: String? = null,

    @SerializedName(value = "background_hex")
    val backgroundHex: String? = null,

    @SerializedName(value = "override_product_id")
    val overrideProductId: String? = null,

    @SerializedName(value = "skip_trial_get_discount")
    val skipTrialGetDiscount: Boolean? = null,

    @SerializedName(value = "show_see_other_plans")
    val showSeeOtherPlans: Boolean? = null,

    @SerializedName(value = "show_trial_toggle")
    val showTrialToggle: Boolean? = null,

    @SerializedName(value = "show_rating_badge")
    val showRatingBadge: Boolean? = null,

    @SerializedName(value = "trial_toggle")
    val trialToggle: ToggleConfig? = null,

    @SerializedName(value = "rating_badge")
    val ratingBadge: RatingBadgeConfig? = null,

    @SerializedName(value = "option")
    val option: Int? = null,

    @SerializedName(value = "plan_order")
    val planOrder: String? = null,

    @SerializedName(value = "post_paywall_offer")
    val postPaywallOffer: String? = null,

    @SerializedName(value = "headline_text")
    val headlineText: String? = null,

    @SerializedName(value = "body_text")
    val bodyText: String? = null,

    @SerializedName(value = "cta_button_text")
    val ctaButtonText: String? = null,

    @SerializedName(value = "ctas")
    val ctas: List<PopupCtaItemConfig> = emptyList(),

    @SerializedName(value = "cta_order")
    val ctaOrder: List<String>? = null,

    @SerializedName(value = "secondary_cta_button_text")
    val secondaryCtaButtonText: String? = null,

    @SerializedName(value = "benefits")
    val benefits: List<BenefitConfig> = emptyList(),

    @SerializedName(value = "slider")
    val slider: List<SliderHeroUrlConfig> = emptyList(),

    @SerializedName(value = "free_vs_paid")
    val freeVsPaid: List<FreeVsPaidRowConfig> = emptyList(),

    @SerializedName(value = "period_text")
    val periodText: String? = null,

    @SerializedName(value = "original_price_text")
    val originalPriceText: String? = null,

    @SerializedName(value = "discount_text")
    val discountText: String? = null,

    @SerializedName(value = "background_image_url")
    val backgroundImageUrl: String? = null,

    @SerializedName(value = "background")
    val background: BackgroundConfig? = null,

    @SerializedName(value = "badge_appearance")
    val badgeAppearance: FloatingBadgeAppearanceConfig? = null,

    @SerializedName(value = "title_color")
    val titleColor: String? = null,

    @SerializedName(value = "subtitle_color")
    val subtitleColor: String? = null,

    @SerializedName(value = "arrow_tint")
    val arrowTint: String? = null,

    @SerializedName(value = "cta_button_color")
    val ctaButtonColor: String? = null,

    @SerializedName(value = "cta_text_color")
    val ctaTextColor: String? = null,

    @SerializedName(value = "pricing_text_color")
    val pricingTextColor: String? = null,

    @SerializedName(value = "timer")
    val timer: TimerConfig? = null
)
