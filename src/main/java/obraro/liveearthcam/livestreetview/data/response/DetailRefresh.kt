/*
 * Holds a refresh flag and a refresh time, read from the ToRefresh and RefreshTime keys.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps true or 30.
 */
@Keep
data class DetailRefresh(
    @SerializedName("ToRefresh")
    val toRefresh: Boolean = true,
    @SerializedName("RefreshTime")
    val refreshTime: Int = 30
)
