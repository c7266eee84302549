/*
 * Gson-mapped toggle settings: whether it is shown and whether it starts checked, both false by
 * default.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ToggleConfig(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("default_checked") val defaultChecked: Boolean = false
)
