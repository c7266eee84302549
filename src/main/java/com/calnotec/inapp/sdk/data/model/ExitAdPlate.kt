package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Exit ad block config.
 */
@Keep
data class ExitAdPlate(
    @SerializedName("hide_icon") val hideIcon: Boolean? = null,
    @SerializedName("hide_subscription_info") val hideSubscriptionInfo: Boolean? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("title_text") val titleText: String? = null,
    @SerializedName("subtitle_text") val subtitleText: String? = null,
    @SerializedName("go_back_button_text") val goBackButtonText: String? = null,
    @SerializedName("close_app_text") val closeAppText: String? = null,
    @SerializedName("background_hex") val backgroundHex: String? = null,
    @SerializedName("layout_variant") val layoutVariant: Int? = null
)
