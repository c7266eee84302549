/*
 * Holds ad theme flags and optional night and light palettes.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these fields.
 */
@Keep
data class AdThemeSettings(
    val isFilledCTA: Boolean = false,
    val isSettingOn: Boolean = false,
    val night: ThemePalette? = null,
    val light: ThemePalette? = null
)
