/*
 * Holds a Gson-parsed configuration with a display flag, a frequency, an icon URL, title and
 * subtitle texts, two button labels and a background hex string, each null when its key is
 * missing.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep keeps these fields intact under shrinking so Gson can still set them.
 */
@Keep
data class ExitFallbackPlate(
    @SerializedName("display") val display: Boolean? = null,
    @SerializedName("frequency") val frequency: Int? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("title_text") val titleText: String? = null,
    @SerializedName("subtitle_text") val subtitleText: String? = null,
    @SerializedName("primary_button_text") val primaryButtonText: String? = null,
    @SerializedName("secondary_button_text") val secondaryButtonText: String? = null,
    @SerializedName("background_hex") val backgroundHex: String? = null
)
