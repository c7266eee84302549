package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One row inside the free-vs-paid table.
 */
@Keep
data class FreeVsPaidRowConfig(
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("is_free") val isFree: Boolean = false,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @Transient val iconRes: Int = 0,
)
