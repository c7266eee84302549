/*
 * Configures a discount banner from JSON: a display setting that defaults to Off, surface keys,
 * plan IDs for pricing and comparison, an action and whether it dismisses the banner, and optional
 * variant, popup and fullscreen layouts.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Configuration for the discount banner (JSON).
 */
@Keep
data class BannerConfig(
    @SerializedName("display")
    val display: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("plan_id")
    val planId: String? = null,
    /** Plan to load for compare pricing. */
    @SerializedName("compare_plan_id")
    val comparePlanId: String? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("dismiss_on_action")
    val dismissOnAction: Boolean = false,
    /**
     * Surface keys where the banner may show.
     */
    @SerializedName("placement")
    val placement: List<String> = emptyList(),
    @SerializedName("variant")
    val variant: VariantConfig? = null,
    @SerializedName("discount_suffix_color")
    val discountSuffixColor: String? = null,
    @SerializedName("popup_type")
    val popupType: String? = null,
    @SerializedName("visible")
    val visible: Boolean = false,
    @SerializedName("popup")
    val popup: VariantConfig? = null,
    @SerializedName("fullscreen")
    val fullscreen: VariantConfig? = null
) {
    /**
     * Holds a default discount suffix color and two popupType values.
     */
    companion object {
        /**
         * Six-digit hex color string in #RRGGBB form.
         */
        const val DISCOUNT_SUFFIX_COLOR_DEFAULT = "#FFE522"
        /**
         * The two popupType string values declared for this banner; popupType itself stays null
         * unless the JSON sets it.
         */
        const val POPUP_TYPE_DISCOUNT = "discount"
        const val POPUP_TYPE_REMOVE_ADS = "remove_ads"
    }
}
