/*
 * Gson-mapped settings for a remove-ads banner: how often it displays (off by default), which plan
 * and comparison plan it offers, the action string it triggers, and optional variant, popup,
 * fullscreen and experience sub-configs.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoveAdsBannerConfig(
    @SerializedName("display")
    val display: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("plan_id")
    val planId: String? = null,
    @SerializedName("compare_plan_id")
    val comparePlanId: String? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("variant")
    val variant: VariantConfig? = null,
    @SerializedName("popup")
    val popup: VariantConfig? = null,
    @SerializedName("fullscreen")
    val fullscreen: VariantConfig? = null,
    @SerializedName("experience")
    val experience: RemoveAdsExperienceConfig? = null
) {
    /**
     * Known values for the action field; action itself is a plain string, so other values are not
     * rejected here.
     */
    companion object {
        const val ACTION_OPEN_REMOVE_ADS_LEGACY = "open_remove_ads"
        const val ACTION_OPEN_REMOVE_ADS_POPUP = "open_remove_ads_popup"
        const val ACTION_OPEN_REMOVE_ADS_FULLSCREEN = "open_remove_ads_fullscreen"
        const val ACTION_DIRECT_PURCHASE = "direct_purchase"
    }
}
