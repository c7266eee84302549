package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Appearance overrides for the floating timer badge.
 */
@Keep
data class FloatingBadgeAppearanceConfig(
    /** Size of the badge in DP. */
    @SerializedName("badge_size_dp") val badgeSizeDp: Float? = null,
    /** Top of the ribbon as a fraction of the badge height. */
    @SerializedName("ribbon_top_percent") val ribbonTopPercent: Float? = null,
    /** Bottom of the ribbon as a fraction of the badge height. */
    @SerializedName("ribbon_bottom_percent") val ribbonBottomPercent: Float? = null,
    /** Left edge of the ribbon as a fraction of the badge width. */
    @SerializedName("ribbon_start_percent") val ribbonStartPercent: Float? = null,
    /** Right edge of the ribbon as a fraction of the badge width. */
    @SerializedName("ribbon_end_percent") val ribbonEndPercent: Float? = null,
    @SerializedName("timer_text_color") val timerTextColorHex: String? = null,
    @SerializedName("show_close_icon") val showCloseIcon: Boolean = false,
    @SerializedName("close_icon_tint") val closeIconTintHex: String? = null,
)
