/*
 * Loads and shows the app-open ad for the welcome-back screen, or moves on when it cannot. With no
 * config it proceeds at once. Otherwise it starts a load if none is ready, then polls every 100 ms
 * for up to 10 s while filling the progress bar. It shows the ad once the activity is resumed and
 * the ad is loaded, and it proceeds on load failure or timeout. It sets activity.appOpenConfig,
 * which the show step reads back.
 */
package app.listeners

import android.os.SystemClock
import android.widget.ProgressBar
import androidx.compose.runtime.u2_2
import androidx.lifecycle.Lifecycle
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.ui.activities.WelcomeBackActivity
import timber.log.Timber

class WelcomeBackAdLoader(
    private val activity: WelcomeBackActivity
) {

    suspend fun run() {

        // The loop only reads this flag; it is handed to the load call and checked while the
        // activity is resumed.
        val loadFailed = Ref.BooleanRef()

        Timber.d("WelcomeBackActivity load ads appOpen")

        val config = AdsManagerX.getConfigManager("APP_OPEN_MAIN")
        // The config is stored before the null check, so the activity also sees null when none
        // exists.
        activity.appOpenConfig = config
        if (config == null) {
            activity.proceedToNext()
            return
        }

        // An ad that is already loaded is not requested again; polling then finds it on the first
        // pass.
        if (!AdsManagerX.isAppOpenAdLoaded(config)) {

            AdsManagerX.loadAppOpenAd(
                activity,
                config,
                null,
                u2_2(loadFailed, 14)
            )
        }

        val timeoutMs = 10000L
        // Both the deadline and the start time use elapsedRealtime, which is monotonic and
        // unaffected by wall-clock changes.
        val deadline = SystemClock.elapsedRealtime() + timeoutMs
        val startTime = SystemClock.elapsedRealtime()

        val b = activity.binding
        val indicator = b.progressBar as ProgressBar
        indicator.progress = 0

        // Polls every 100 ms until the ad is ready, loading fails or the timeout passes.
        while (true) {
            val elapsed = SystemClock.elapsedRealtime() - startTime
            // For example, 2,500 ms elapsed gives 2500 / 10000 * 100 = 25; past 10 s the value can
            // pass 100, which coerceIn clamps.
            val p = ((elapsed.toFloat() / timeoutMs) * 100).toInt()
            (activity.binding.progressBar as ProgressBar).progress = p.coerceIn(0, 100)

            // Ad state and load failure are checked only while resumed. The timeout check below
            // runs in every state, so a backgrounded screen can still time out and proceed.
            if (activity.lifecycle.currentState >= Lifecycle.State.RESUMED) {

                if (AdsManagerX.isAppOpenAdLoaded(config)) {

                    (activity.binding.progressBar as ProgressBar).progress = 100

                    // If an ad was already shown, the loop ends without showing another or calling
                    // proceedToNext.
                    if (!activity.isAdShown) {

                        val appOpenConfig = activity.appOpenConfig
                        if (appOpenConfig != null) {

                            Timber.d("WelcomeBackActivity show ads appOpen")

                            val adConfig = appOpenConfig.adConfig
                            // The loading screen is turned off for this show, and both
                            // AdLoadingAction callbacks, kinds 0 and 1, receive the original flag
                            // value.
                            val originalShowLoading = adConfig.isShowLoadingBeforeAd
                            adConfig.isShowLoadingBeforeAd = false

                            AdsManagerX.showAppOpenAd(
                                activity,
                                appOpenConfig,
                                AdLoadingAction(
                                    adConfig,
                                    originalShowLoading,
                                    activity,
                                    0
                                ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                AdLoadingAction(
                                    adConfig,
                                    originalShowLoading,
                                    activity,
                                    1
                                )
                            )
                        }
                    }
                    // Polling ends once the ad is loaded, whether or not it was shown here.
                    return
                }

                if (loadFailed.element) {
                    activity.proceedToNext()
                    return
                }
            }

            if (SystemClock.elapsedRealtime() >= deadline) {
                activity.proceedToNext()
                return
            }

            // delay is cancellable, so cancelling the calling coroutine ends the loop here.
            kotlinx.coroutines.delay(100)
        }
    }
}
