package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Discount offer block config.
 */
@Keep
data class DiscountBlockConfig(
    @SerializedName("display") val display: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("plan_id") val planId: String? = null,
    @SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @SerializedName("layout_variant") val layoutVariant: Int? = null,
    @SerializedName("timer") val timer: TimerConfig? = null,
    @SerializedName("headline_text") val headlineText: String? = null,
    @SerializedName("body_text") val bodyText: String? = null,
    @SerializedName("cta_button_text") val ctaButtonText: String? = null
)
