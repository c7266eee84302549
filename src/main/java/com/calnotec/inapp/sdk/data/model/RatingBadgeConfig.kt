/*
 * Gson-mapped rating badge settings: whether to show it, off by default, and an optional default
 * rating value.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RatingBadgeConfig(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("default_rating")
    val defaultRating: Double? = null
)
