package app.paywall.config

import com.google.gson.annotations.SerializedName

/**
 * Timer configuration for a banner.
 */
data class BannerTimerConfig(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("time")
    val time: String = "",
    @SerializedName("on_finish")
    val onFinish: String = "show_arrow",
)
