/*
 * Native banner settings parsed by Gson. When their keys are absent, the three integer choices
 * default to 1, refresh takes a fresh RefreshDetail, and the five optional strings stay null.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are capitalised but the fields are not, so each SerializedName carries the
 * mapping.
 */
@Keep
data class NativeBannerRemote(
    @SerializedName("Strategy")
    val strategy: Int = 1,

    @SerializedName("Ad_Sequence")
    val adSequence: Int = 1,

    @SerializedName("Position")
    val position: Int = 1,

    @SerializedName("Refresh")
    val refresh: RefreshDetail = RefreshDetail(),

    @SerializedName("Baseline_native")
    val baseline_native: String? = null,

    @SerializedName("Home_native_refresh")
    val home_native_refresh: String? = null,

    @SerializedName("Home_native_norefresh")
    val home_native_norefresh: String? = null,

    @SerializedName("Bottom_banner_refresh")
    val bottom_banner_refresh: String? = null,

    @SerializedName("Bottom_banner_no_refresh")
    val bottom_banner_no_refresh: String? = null
)
