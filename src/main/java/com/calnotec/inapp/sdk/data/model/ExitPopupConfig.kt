/*
 * Holds the exit popup settings read from JSON by the keys in each @SerializedName. Every field is
 * nullable with a null default, so a key that is absent stays null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExitPopupConfig(
    @SerializedName("display") val display: Boolean? = null,
    @SerializedName("presentation_style") val presentationStyle: String? = null,
    @SerializedName("dialog_gravity") val dialogGravity: String? = null,
    @SerializedName("priority") val priority: String? = null,
    @SerializedName("prefer_lifetime") val preferLifetime: Boolean? = null,
    @SerializedName("offer") val offer: BrilaVioPlate? = null,
    @SerializedName("lifetime_offer") val lifetimeOffer: BrilaVioPlate? = null,
    @SerializedName("ad") val ad: ExitAdPlate? = null,
    @SerializedName("fallback") val fallback: ExitFallbackPlate? = null,
)
