/*
 * Holds a remote configuration document that Gson maps from JSON, with each serialized key bound
 * to a paywall, banner, popup or discount sub-config. Every parameter has a default, so Kotlin
 * generates a no-argument constructor. Gson can therefore use it, and keys missing from the JSON
 * keep their defaults.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Nullable booleans stay null when their keys are absent, which lets callers tell an unset flag
 * from false. When absent, inAppUpdateType stays -1 and customFlags stays null.
 */
@Keep
data class ConfigModel(
    @SerializedName("splash_onboarding_paywall_screen") val onboardingPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @SerializedName("splash_home_paywall_screen") val splashPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @SerializedName("main_paywall_screen") val mainPaywall: PaywallScreenConfig = PaywallScreenConfig(),
    @SerializedName("discount_banner") val homeDiscountBanner: BannerConfig = BannerConfig(),
    @SerializedName("remove_ads") val removeAdsPopup: RemoveAdsPopupConfig = RemoveAdsPopupConfig(),
    @SerializedName("pro_card_banner") val proCardBanner: BannerConfig = BannerConfig(),
    @SerializedName("remove_ad_banner") val removeAdBanner: BannerConfig = BannerConfig(),
    @SerializedName("remove_ads_banner") val removeAdsBanner: RemoveAdsBannerConfig = RemoveAdsBannerConfig(),
    @SerializedName("pro_card_banner_home_top") val proCardBannerHomeTop: BannerConfig = BannerConfig(),
    @SerializedName("discount_screen") val discountScreen: DiscountConfig = DiscountConfig(),
    @SerializedName("discount_popup") val discountPopup: DiscountConfig = DiscountConfig(),
    @SerializedName("rewarded_vs_go_pro_popup") val rewardedVsGoProPopup: RewardedPopupConfig = RewardedPopupConfig(),
    @SerializedName("in_app_update_type") val inAppUpdateType: Int = -1,

    @SerializedName("should_spot_light_show") val shouldSpotLightShow: Boolean? = null,
    @SerializedName("should_analog_show") val shouldAnalogShow: Boolean? = null,

    @SerializedName("custom_flags") val customFlags: Map<String, Any>? = null
)
