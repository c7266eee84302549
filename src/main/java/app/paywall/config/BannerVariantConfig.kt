package app.paywall.config

import com.google.gson.annotations.SerializedName

/**
 * Visual/layout variant of a banner.
 */
data class BannerVariantConfig(
    @SerializedName("layout_variant")
    val layoutVariant: Int = 1,
    @SerializedName("action")
    val action: String = "open_paywall",
    @SerializedName("offering_id")
    val offeringId: String = "default",
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("headline_text")
    val headlineText: String? = null,
    @SerializedName("body_text")
    val bodyText: String? = null,
    @SerializedName("cta_button_text")
    val ctaButtonText: String? = null,
    @SerializedName("title_color")
    val titleColor: String? = null,
    @SerializedName("subtitle_color")
    val subtitleColor: String? = null,
    @SerializedName("arrow_tint")
    val arrowTint: String? = null,
    @SerializedName("cta_text_color")
    val ctaTextColor: String? = null,
    @SerializedName("cta_button_color")
    val ctaButtonColor: String? = null,
    @SerializedName("pricing_text_color")
    val pricingTextColor: String? = null,
    @SerializedName("discount_suffix_color")
    val discountSuffixColor: String? = null,
    @SerializedName("timer")
    val timer: BannerTimerConfig? = null,
    @SerializedName("display")
    val display: Int = -1,
)
