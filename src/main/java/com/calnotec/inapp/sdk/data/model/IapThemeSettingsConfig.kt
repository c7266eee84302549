/*
 * Wraps a theme mode and optional light and dark palettes behind an enabled switch, which defaults
 * to false, read by Gson from snake_case keys.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapThemeSettingsConfig(
  @SerializedName("enabled") val enabled: Boolean = false,
  @SerializedName("theme_mode") val themeMode: String? = null,
  @SerializedName("light") val light: IapThemePaletteConfig? = null,
  @SerializedName("dark") val dark: IapThemePaletteConfig? = null,
)
