/*
 * Holds one theme palette of color strings plus an animation switch, read by Gson from the
 * snake_case JSON keys named on each property.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON stays null.
 */
@Keep
data class IapThemePaletteConfig(
  @SerializedName("primary_color") val primaryColor: String? = null,
  @SerializedName("on_primary_color") val onPrimaryColor: String? = null,
  @SerializedName("selection_color") val selectionColor: String? = null,
  @SerializedName("icon_on_primary_color") val iconOnPrimaryColor: String? = null,
  @SerializedName("enable_ui_animations") val enableUiAnimations: Boolean? = null,
)
