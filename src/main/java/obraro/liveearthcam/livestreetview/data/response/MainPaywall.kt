/*
 * Main paywall settings parsed from JSON by Gson; keys that are absent leave the annual plan
 * highlighted and iap_sdk false.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MainPaywall(
    @SerializedName("main_paywall_screen_highlighted_plan")
    val main_paywall_screen_highlighted_plan: String="annual",

    @SerializedName("iap_sdk")
    val iap_sdk: Boolean = false
)
