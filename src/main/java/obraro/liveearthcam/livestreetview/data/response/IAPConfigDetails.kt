/*
 * Holds the in-app purchase settings that Gson fills from a JSON object, one key per property,
 * with nested objects for dialogs, feature counts, interstitial count and the three paywalls.
 * Every property has a default, so Kotlin also generates a no-argument constructor, and a key
 * absent from the JSON keeps its default: false for the flags, 0 for the variant numbers.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IAPConfigDetails(
    @SerializedName("exit_dialog") val exit_dialog: DialogWithDiscount = DialogWithDiscount(),
    @SerializedName("iap_discount_dialog") val iap_discount_dialog: Dialog = Dialog(),
    @SerializedName("iap_discount_banner") val iap_discount_banner: DialogWithDiscount = DialogWithDiscount(),
    @SerializedName("remove_ads_dialog") val remove_ads_dialog: Dialog = Dialog(),
    @SerializedName("iap_feature_30") val iap_feature_30: IapFeature = IapFeature(),
    @SerializedName("iap_feature_50") val iap_feature_50: IapFeature = IapFeature(),
    @SerializedName("iap_interstitial") val iap_interstitial: InterstitialCount = InterstitialCount(),
    @SerializedName("onboarding_paywall") val onboarding_paywall: OnBoardPaywall = OnBoardPaywall(),
    @SerializedName("splash_paywall") val splash_paywall: SplashPaywall = SplashPaywall(),
    @SerializedName("main_paywall") val main_paywall: MainPaywall = MainPaywall(),
    @SerializedName("show_paywall_links") val show_paywall_links: Boolean = false,
    @SerializedName("interstitial_after_paywall_splash") val interstitial_after_paywall_splash: Boolean = false,
    @SerializedName("onboarding_paywall_variant") val onboarding_paywall_variant: Int = 0,
    @SerializedName("splash_paywall_variant") val splash_paywall_variant: Int = 0,
    @SerializedName("main_paywall_variant") val main_paywall_variant: Int = 0,
)
