/*
 * Runs the splash timeout with a CountDownTimer that ticks once per second and records the
 * remaining time on SplashActivity. Each tick does nothing until an interstitial or app-open
 * splash ad for the current set, first or second, is loaded. In the second set it then leaves the
 * splash at once, or waits for a banner or native ad when the banner-native format is shown. When
 * time runs out, the screen is left unless the watch button is visible.
 */
package app.listeners

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import com.hm.admanagerx.AdsManagerX
import obraro.liveearthcam.livestreetview.ads.SplashAdFormat
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity

class SplashCountDownTimer(millisInFuture: Long, private val activity: SplashActivity) :
    CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        showLog(
            "CHECK_SPLASH",
            "FINISH - ${activity.remainingTime}"
        )
        // A visible watch-now button keeps the splash on screen when the timer ends; only the log
        // runs.
        val watchButton = activity.splashViews?.btnWatchNow as Button?
        if (watchButton != null && watchButton.visibility == View.VISIBLE) {
            showLog(
                "CHECK_SPLASH",
                "WATCHME Button VISIble - ${activity.remainingTime}"
            )
            return
        } else {
            activity.hideSplashViews()
            activity.openNextScreen()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        activity.remainingTime = millisUntilFinished
        showLog(
            "CHECK_SPLASH",
            "OnTick - $millisUntilFinished"
        )

        // Nothing to do until one of the splash ads for the current flow is loaded
        if (activity.useSecondAds) {
            if (!AdsManagerX.isAdLoadedByKey("SPLASH_INTER_AD_SECOND")
                && !AdsManagerX.isAdLoadedByKey("SPLASH_APP_OPEN_AD_SECOND")
            ) {
                return
            }
        } else {
            if (!AdsManagerX.isAdLoadedByKey("SPLASH_INTER_AD")
                && !AdsManagerX.isAdLoadedByKey("SPLASH_APP_OPEN_AD")
            ) {
                return
            }
        }

        // With the first ad set, a loaded ad does not end the splash early; the screen waits for
        // onFinish.
        if (activity.useSecondAds) {
            if (SplashAdFormat.bannerNative().isAdShow() == true) {
                if (AdsManagerX.isAdLoadedByKey("SPLASH_BANNER_AD") || AdsManagerX.isAdLoadedByKey("SPLASH_NATIVE_AD")) {
                    activity.hideSplashViews()
                    activity.openNextScreen()
                }
            } else {
                activity.hideSplashViews()
                activity.openNextScreen()
            }
        }
    }

}
