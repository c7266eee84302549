/*
 * Holds one configuration object that Gson fills from snake_case JSON keys. It carries plan ids,
 * display texts, button and close-icon flags, an icon URL, a background hex string, a timer length
 * and a layout variant. Every field is nullable, so an absent key stays null and callers must
 * choose their own fallback.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from stripping the fields Gson sets by reflection, and because every
 * parameter has a default, Kotlin adds a no-arg constructor for Gson to use.
 */
@Keep
data class BrilaVioPlate(
    @SerializedName("plan_id") val planId: String? = null,
    @SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @SerializedName("frequency") val frequency: Int? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("headline_text") val headlineText: String? = null,
    @SerializedName("body_text") val bodyText: String? = null,
    @SerializedName("cta_button_text") val ctaButtonText: String? = null,
    @SerializedName("show_go_back_button") val showGoBackButton: Boolean? = null,
    @SerializedName("go_back_button_text") val goBackButtonText: String? = null,
    @SerializedName("show_close_icon") val showCloseIcon: Boolean? = null,
    @SerializedName("close_app_text") val closeAppText: String? = null,
    @SerializedName("disclaimer_text") val disclaimerText: String? = null,
    @SerializedName("background_hex") val backgroundHex: String? = null,
    @SerializedName("timer_seconds") val timerSeconds: Int? = null,
    @SerializedName("layout_variant") val layoutVariant: Int? = null
)
