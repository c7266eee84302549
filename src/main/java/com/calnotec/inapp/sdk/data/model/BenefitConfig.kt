/*
 * Gson model for one benefit entry. @Keep stops shrinking from renaming its fields, and the
 * all-null defaults give it a no-argument constructor.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BenefitConfig(
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null
)
