/*
 * Starts loading the language-splash native ad through AdsManagerX. Premium or remove-ads users
 * are skipped, and so is a call made while the ad is already loaded or still being requested, so
 * repeated calls add no extra requests.
 */
package obraro.liveearthcam.livestreetview.ads

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRemoveAds

import androidx.appcompat.app.AppCompatActivity

/** The splash and premium screens call it with the activity as its argument. */
@JvmName("preloadLanguageSplashNativeAdOf") fun preloadLanguageSplashNativeAd(activity: AppCompatActivity) = activity.preloadLanguageSplashNativeAd()

fun AppCompatActivity.preloadLanguageSplashNativeAd() {
    if (isPremium(this) || isRemoveAds(this)) return
    if (AdsManagerX.isAdLoadedByKey("LANGUAGE_SPLASH_NATIVE_AD") || AdsManagerX.isAdRequestingByKey("LANGUAGE_SPLASH_NATIVE_AD")) return
    AdsManagerX.loadAdByKey(this, "LANGUAGE_SPLASH_NATIVE_AD")
}
