/*
 * Maps the splash and home paywall settings: display value, button text, close-button delay,
 * highlighted plan and the iap_sdk flag.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a payload missing a key keeps the value written here.
 */
@Keep
data class SplashPaywall(
    @SerializedName("splash_home_paywall_screen_display")
    val splash_home_paywall_screen_display: Int = -2,

    @SerializedName("splash_home_paywall_screen_cta_button_text")
    val splash_home_paywall_screen_cta_button_text: String = "Start My Free Trial",

    @SerializedName("splash_home_paywall_screen_x_button_delay_sec")
    val splash_home_paywall_screen_x_button_delay_sec: Int = 0,

    @SerializedName("splash_home_paywall_screen_highlighted_plan")
    val splash_home_paywall_screen_highlighted_plan: String = "annual",

    @SerializedName("iap_sdk")
    val iap_sdk: Boolean = false
)
