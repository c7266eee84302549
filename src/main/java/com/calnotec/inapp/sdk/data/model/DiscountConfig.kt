package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Discount config.
 */
@Keep
data class DiscountConfig(
    @SerializedName("variant") val variant: VariantConfig? = null
)
