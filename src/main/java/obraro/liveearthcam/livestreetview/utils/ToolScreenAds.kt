/*
 * Extension functions that tie a tool screen's ads to remote settings delivered as LiveData. Each
 * observer accepts a Boolean or a ShowAdDetails value and treats anything else as off. When the
 * value is on, it loads the ad through AdsManagerX by a fixed key, skipping premium users;
 * otherwise banner and native slots are hidden. The observers are bound to the activity's
 * lifecycle, so they stop when it is destroyed.
 */
package obraro.liveearthcam.livestreetview.utils

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import com.hm.admanagerx.AdsManagerX
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import timber.log.Timber

/** The interstitial a tool screen may show when it is left (the Dashboard shows the same key). */
private const val FEATURE_BACK_INTER = "FEATURE_BACK_INTER"

/** The banner the tool screens show. */
private const val FEATURE_BANNER = "FEATURE_BANNER"

/**
 * Follows the remote setting that says whether this tool screen ([tag]) shows an interstitial:
 * each time it says so (a true flag or ad details with showAd set), the ad is requested for a
 * user who has not bought premium or ad removal.
 */
fun BaseLocationActivity.observeRemoteAdConfig(tag: String, showInterstitial: LiveData<*>, adId: Any?) {
    // Every emission that says show requests the interstitial again; false does nothing, because
    // there is no slot to hide.
    showInterstitial.observe(this) { value ->
        val show = when (value) {
            is Boolean -> value
            is ShowAdDetails -> value.showAd
            else -> false
        }
        Timber.tag("ToolScreenAds").d("%s: show=%s id=%s", tag, show, adId)
        // loadAds makes the premium check itself.
        if (show) loadAds()
    }
}

/**
 * Shows the tool screen's ([screenName]) banner in [container] while the remote setting
 * [isRemoteEnabled] says so, for a user without premium or ad removal; otherwise the slot is hidden.
 */
fun BaseLocationActivity.showBannerAd(screenName: String, isRemoteEnabled: LiveData<*>, container: FrameLayout, bannerId: Any?) {
    isRemoteEnabled.observe(this) { value ->
        val show = when (value) {
            is Boolean -> value
            is ShowAdDetails -> value.showAd
            else -> false
        }
        Timber.tag("ToolScreenAds").d("%s banner: show=%s id=%s", screenName, show, bannerId)
        // isPremium is read on each emission, so after a purchase the next value hides the slot.
        if (show && !isPremium) {
            container.visibility = View.VISIBLE
            // The key is fixed; screenName and bannerId are used only for logging.
            AdsManagerX.loadAdByKey(this, FEATURE_BANNER, container, this)
        } else {
            container.visibility = View.GONE
        }
    }
}

/**
 * Shows the app's native ad in [nativeAdContainer] while the remote setting [remoteLayout] says so,
 * for a user without premium or ad removal; otherwise the slot is hidden.
 */
fun BaseLocationActivity.loadNativeAd(context: android.content.Context, adId: Any?, nativeAdContainer: View, frameLayoutContainer: View, adMobLayoutStyle: Any?, remoteLayout: LiveData<*>) {
    remoteLayout.observe(this) { value ->
        val show = (value as? Boolean) ?: (value as? ShowAdDetails)?.showAd ?: false
        Timber.tag("ToolScreenAds").d("native: show=%s id=%s style=%s", show, adId, adMobLayoutStyle)
        if (show && !isPremium) {
            nativeAdContainer.visibility = View.VISIBLE
            // frameLayoutContainer must be a FrameLayout or this cast throws; adId and the style
            // are used only for logging.
            AdsManagerX.loadAdByKey(this, "HOME_NATIVE_AD", frameLayoutContainer as FrameLayout, this)
        } else {
            nativeAdContainer.visibility = View.GONE
            // Both views are hidden here, while the show branch makes only the outer container
            // visible.
            frameLayoutContainer.visibility = View.GONE
        }
    }
}

/** Requests the tool screen's interstitial unless the user has premium or ad removal. */
fun BaseLocationActivity.loadAds() {
    if (isPremium) return
    // Always uses the shared back-interstitial key, whatever screen calls it.
    AdsManagerX.loadAdByKey(this, FEATURE_BACK_INTER, activity = this)
}
