/*
 * Gson-mapped popup call-to-action item holding an optional key, display text and action string,
 * each null by default.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PopupCtaItemConfig(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("action")
    val action: String? = null
)
