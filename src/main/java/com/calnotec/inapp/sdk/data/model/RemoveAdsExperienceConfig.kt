/*
 * Gson-mapped remove-ads experience settings holding an optional plan id, comparison plan id and
 * variant config, all null by default.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoveAdsExperienceConfig(
    @SerializedName("plan_id")
    val planId: String? = null,
    @SerializedName("compare_plan_id")
    val comparePlanId: String? = null,
    @SerializedName("variant")
    val variant: VariantConfig? = null
)
