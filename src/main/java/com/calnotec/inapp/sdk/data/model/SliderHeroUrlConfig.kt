/*
 * Gson model pairing a URL with label text, both null when their keys are absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SliderHeroUrlConfig(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("label_text")
    val labelText: String? = null
)
