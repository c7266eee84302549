/*
 * Gson-mapped timer settings: a show flag, an optional time string, and an on_finish action taken
 * from the constants below, defaulting to ON_FINISH_HIDE_CARD.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TimerConfig(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("time") val time: String? = null,
    @SerializedName("on_finish") val onFinish: String = ON_FINISH_HIDE_CARD
) {
    /**
     * Every constructor parameter has a default, so a no-argument constructor exists and fields
     * missing from the JSON keep these defaults.
     */
    companion object {
        const val ON_FINISH_HIDE                  = "hide"
        const val ON_FINISH_DISMISS               = "dismiss"
        const val ON_FINISH_NONE                  = "none"
        const val ON_FINISH_SHOW_ARROW            = "show_arrow"
        const val ON_FINISH_HIDE_CARD             = "hide_card"
        const val ON_FINISH_OPEN_POPUP            = "open_popup"
        const val ON_FINISH_OPEN_FULLSCREEN       = "open_fullscreen"
    }
}
