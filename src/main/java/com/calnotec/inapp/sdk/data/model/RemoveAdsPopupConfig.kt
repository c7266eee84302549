/*
 * Gson model for remove-ads popup settings; every field is nullable, so absent JSON keys stay
 * null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from code shrinking so Gson's reflection still finds these fields.
 */
@Keep
data class RemoveAdsPopupConfig(
    @SerializedName("display_count")
    val displayCount: Int? = null,
    @SerializedName("plan_id")
    val planId: String? = null,
    @SerializedName("compare_plan_id")
    val comparePlanId: String? = null,
    @SerializedName("variant")
    val variant: VariantConfig? = null
)
