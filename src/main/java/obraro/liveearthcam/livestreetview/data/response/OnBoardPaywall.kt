/*
 * Onboarding paywall settings parsed by Gson, each with a default used when its key is absent:
 * display 1, button text Start Trial, an x button delay of 0 seconds, the annual plan highlighted
 * and iap_sdk false.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OnBoardPaywall(
    @SerializedName("splash_onboarding_paywall_screen_display")
    val splash_onboarding_paywall_screen_display: Int = 1,

    @SerializedName("splash_onboarding_paywall_screen_cta_button_text")
    val splash_onboarding_paywall_screen_cta_button_text: String = "Start Trial",


    @SerializedName("splash_onboarding_paywall_screen_x_button_delay_sec")
    val splash_onboarding_paywall_screen_x_button_delay_sec: Int = 0,


    @SerializedName("splash_onboarding_paywall_screen_highlighted_plan")
    val splash_onboarding_paywall_screen_highlighted_plan: String = "annual",


    @SerializedName("iap_sdk")
    val iap_sdk: Boolean = false
)
