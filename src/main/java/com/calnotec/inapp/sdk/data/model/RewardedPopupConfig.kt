/*
 * Gson model for rewarded popup settings, mapping snake_case JSON keys onto nullable fields that
 * stay null when absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * quotaExceededAction is a free-form string rather than an enum, so any value deserializes
 * unchanged.
 */
@Keep
data class RewardedPopupConfig(
    @SerializedName("display")
    val display: Boolean? = null,
    @SerializedName("free_user_limit_quota")
    val freeUserLimitQuota: Int? = null,
    @SerializedName("watch_ad_quota_grant")
    val watchAdQuotaGrant: Int? = null,
    @SerializedName("watch_ad_countdown_sec")
    val watchAdCountdownSec: Int? = null,
    @SerializedName("quota_exceeded_action")
    val quotaExceededAction: String? = null,
    @SerializedName("variant")
    val variant: VariantConfig? = null
)
