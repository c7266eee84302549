/*
 * Handles SplashActivity's one-argument callbacks, with kind deciding how the Any? argument is
 * read and which step runs. Kinds 9–12 finish the consent check and then load ads or start the
 * splash timer. Kind 14 starts the timer and waits for remote config, whose callback falls into
 * the default branch that picks and loads the splash ads. Failures from those loads come back as
 * kinds 3–6, and kinds 7 and 8 forward paywall results.
 */
package app.listeners

import android.view.View
import app.dashboard.pricing.DataRepository
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.printIt
import app.coroutines.DebugLog
import app.ui.ConsentUtils
import app.ui.ViewUtils.toast
import app.core.Analytics
import obraro.liveearthcam.livestreetview.ads.SplashAdFormat
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity

/**
 * Kind 0, kinds 7–14 and the default branch cast the argument to Boolean, and kinds 1 and 2 cast
 * it to ShowAdDetails, so a different type throws ClassCastException; kinds 3–6 ignore it.
 */
class SplashCallback(val activity: SplashActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val isOnline = p1 as Boolean
                val i = SplashActivity.DEFAULT_INT
                // Analytics fires only on a change of state, e.g. true after false logs
                // splash_internet_connected once; every online report refreshes the repository.
                if (activity.internetConnected != isOnline) { activity.internetConnected = isOnline; val m = if (isOnline) "splash_internet_connected" else "splash_internet_disconnected"; Analytics.logEvent(m, m) }
                if (isOnline) { val repository = activity.splashViewModel().repository; val index = DataRepository.DEFAULT_INT; repository.refresh(null) }
            }
            1 -> { val i = SplashActivity.DEFAULT_INT; (p1 as ShowAdDetails).getShowAd() }
            2 -> { val i = SplashActivity.DEFAULT_INT; (p1 as ShowAdDetails).getShowAd() }
            // Failure handlers: 3 is the returning-user interstitial, 4 returning-user app open, 5
            // new-user interstitial and 6 new-user app open; only interstitial failures log an
            // event, and new-user failures also call onNewUserAdFailed.
            3 -> { val i = SplashActivity.DEFAULT_INT; Analytics.logEvent("splash_inter_ret_user_ad_req_fail", "splash_inter_ret_user_ad_req_fail"); activity.onFullAdFailed() }
            4 -> { val i = SplashActivity.DEFAULT_INT; activity.onFullAdFailed() }
            5 -> { val i = SplashActivity.DEFAULT_INT; Analytics.logEvent("splash_inter_new_user_ad_req_fail", "splash_inter_new_user_ad_req_fail"); activity.onFullAdFailed(); activity.onNewUserAdFailed() }
            6 -> { val i = SplashActivity.DEFAULT_INT; activity.onFullAdFailed(); activity.onNewUserAdFailed() }
            // Both paywall kinds clear isPaywallShowing before forwarding; kind 7 marks the
            // session's paywallShown and passes true, while kind 8 stores the current time under
            // PREMIUM_WATCH and passes false.
            7 -> { val p = p1 as Boolean; val i = SplashActivity.DEFAULT_INT; activity.appSession().paywallShown = true; activity.isPaywallShowing = false; activity.onPaywallResult(p, true) }
            8 -> { val p = p1 as Boolean; val i = SplashActivity.DEFAULT_INT; DebugLog.log("showSplashPaywall result: $p"); activity.preferences().putLong("PREMIUM_WATCH", System.currentTimeMillis()); activity.isPaywallShowing = false; activity.onPaywallResult(p, false) }
            // True means consent is needed: the new-user screen shows its loading text, hides
            // start button, progress and terms, and kind 10 resumes after the request; false marks
            // consent complete and loads ads at once.
            9 -> if (p1 as Boolean) { activity.newUserBinding?.let { it.tvContentIsLoading.visibility = View.VISIBLE; it.btnStart.visibility = View.GONE; it.progress.visibility = View.GONE; it.tvTerms.visibility = View.GONE }; ConsentUtils.requestGdprConsent(activity, activity.appSession(), SplashCallback(activity, 10)) } else { showLog("CHECK_SPLASH", "loadAds 105"); activity.consentCompleted = true; activity.loadAds() }
            10 -> { val gpc = p1 as Boolean; activity.consentCompleted = true; showLog("CHECK_SPLASH", "loadAds 104"); activity.loadAds() }
            // Returning-user form of kind 9, resumed by kind 12; on false it starts the timer with
            // defaultDelay instead of loading ads.
            11 -> if (p1 as Boolean) { activity.returningUserBinding?.let { it.tvContentIsLoading.visibility = View.VISIBLE; it.progress.visibility = View.GONE }; ConsentUtils.requestGdprConsent(activity, activity.appSession(), SplashCallback(activity, 12)) } else { activity.consentCompleted = true; activity.startSplashTimer(activity.defaultDelay) }
            12 -> { val gpc = p1 as Boolean; activity.consentCompleted = true; activity.returningUserBinding?.let { it.tvContentIsLoading.visibility = View.GONE; it.progress.visibility = View.VISIBLE }; showLog("CHECK_SPLASH", "loadAds 102"); activity.loadAds() }
            // True takes remoteSplashDelay and false takes defaultDelay; kind 14 uses this value
            // only when online.
            13 -> { val fd = p1 as Boolean; activity.splashDelay = if (fd) { val i = SplashActivity.DEFAULT_INT; activity.remoteSplashDelay() } else activity.defaultDelay }
            14 -> {
                val fd = p1 as Boolean
                val finalOpenAdLoadFailed = activity.defaultDelay
                // Ads proceed only when the flag is true and skipAds is false; otherwise a new
                // user without accepted terms sees the start button and terms, and the timer runs
                // with defaultDelay.
                if (fd) {
                    if (!activity.skipAds) {
                        activity.startSplashTimer(if (isOnline(activity)) activity.splashDelay else finalOpenAdLoadFailed)
                        showLog("CHECK_SPLASH", "AdsManagerX Initialization Started")
                        // Kind 15 lands in the default branch once remote config is ready.
                        AdsManagerX.runWhenRemoteConfigReady(SplashCallback(activity, 15))
                    } else {
                        if (!activity.isTermsAccepted) activity.newUserBinding?.let { it.tvContentIsLoading.visibility = View.GONE; it.btnStart.visibility = View.VISIBLE; it.tvTerms.visibility = View.VISIBLE }
                        activity.startSplashTimer(finalOpenAdLoadFailed)
                    }
                } else {
                    if (!activity.isTermsAccepted) activity.newUserBinding?.let { it.tvContentIsLoading.visibility = View.GONE; it.btnStart.visibility = View.VISIBLE; it.tvTerms.visibility = View.VISIBLE }
                    activity.startSplashTimer(finalOpenAdLoadFailed)
                }
            }
            else -> {
                val c = p1 as Boolean
                val s = activity
                showLog("CHECK_SPLASH", "config initialized: ${s.configDelay}")
                // Only returning users (terms accepted) call startSplashTimer again, now with
                // configDelay.
                if (s.isTermsAccepted) s.startSplashTimer(s.configDelay)
                // Nothing loads if the activity is finishing or destroyed, or if the device is
                // offline.
                if (!s.isFinishing && !s.isDestroyed) {
                    val l = toast
                    if (isOnline(s)) {
                        "Load Language ads isLangAlreadySelected: ${s.splashViewModel().repository.prefs.getBoolean("selectLang")}".printIt()
                        "isTermsAccepted: ${s.isTermsAccepted}".printIt()
                        // Accepted terms select the SECOND keys and the returning-user container;
                        // otherwise the new-user keys and container are used.
                        if (s.isTermsAccepted) {
                            "loadFullAd: ${SplashAdFormat.fullScreen().isAdShow() ?: true}".printIt()
                            // A null isAdShow counts as show here, while the banner/native check
                            // needs an explicit true.
                            if (SplashAdFormat.fullScreen().isAdShow() ?: true) {
                                "currentFullAd: ${s.currentFullAd()}".printIt()
                                // A currentFullAd() of 3 picks the interstitial key, and any other
                                // value picks the app open key.
                                when (s.currentFullAd()) {
                                    3 -> { showLog("CHECK_SPLASH", "Load SPLASH_INTER_AD_SECOND Called"); Analytics.logEvent("splash_inter_ret_user_ad_req", "splash_inter_ret_user_ad_req"); AdsManagerX.loadAdByKey(s, "SPLASH_INTER_AD_SECOND", onAdLoaded = SplashAction(s,13), onAdFailedToLoad = SplashCallback(s,3)) }
                                    else -> AdsManagerX.loadAdByKey(s, "SPLASH_APP_OPEN_AD_SECOND", onAdLoaded = SplashAction(s,14), onAdFailedToLoad = SplashCallback(s,4))
                                }
                            }
                            if (SplashAdFormat.bannerNative().isAdShow() == true) {
                                // A bannerNativeType() of 1 loads a banner and anything else a
                                // native ad; with no returning-user binding the container passed
                                // is null.
                                if (s.bannerNativeType() == 1) s.loadBannerAd(s.returningUserBinding?.let { b -> b.adContainer }) else s.loadNativeAd(s.returningUserBinding?.let { b -> b.adContainer })
                            }
                        } else {
                            if (SplashAdFormat.fullScreen().isAdShow() ?: true) {
                                when (s.currentFullAd()) {
                                    3 -> { showLog("CHECK_SPLASH", "Load SPLASH_INTER_AD Called"); Analytics.logEvent("splash_inter_new_user_ad_req", "splash_inter_new_user_ad_req"); AdsManagerX.loadAdByKey(s, "SPLASH_INTER_AD", onAdLoaded = SplashAction(s,15), onAdFailedToLoad = SplashCallback(s,5)) }
                                    else -> AdsManagerX.loadAdByKey(s, "SPLASH_APP_OPEN_AD", onAdLoaded = SplashAction(s,16), onAdFailedToLoad = SplashCallback(s,6))
                                }
                            }
                            if (SplashAdFormat.bannerNative().isAdShow() == true) {
                                if (s.bannerNativeType() == 1) s.loadBannerAd(s.newUserBinding?.let { b -> b.adContainer }) else s.loadNativeAd(s.newUserBinding?.let { b -> b.adContainer })
                            }
                        }
                    }
                }
            }
        }
    }
}
