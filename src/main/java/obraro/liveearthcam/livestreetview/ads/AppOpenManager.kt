/*
 * Manages one app-open full-screen ad: it loads the ad, caches it with its load time, and shows it
 * when the whole process comes back to the foreground. Activity callbacks track which of the app's
 * own screens is visible. The process lifecycle's ON_START triggers a delayed show attempt. Remote
 * config LiveData supplies the show switch and the ad unit id, and the first usable id starts the
 * first load. The companion flags and openAdCall are the shared state that keeps shows and loads
 * from overlapping.
 */
package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowInsets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.checkInterAdShow

import id.AdUtils

import java.util.Date

import obraro.liveearthcam.livestreetview.Koin
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity

import app.dashboard.pricing.RemoteConfigRepository
import timber.log.Timber

class AppOpenManager(private val myApplication: Koin, private val dataRepo: RemoteConfigRepository) :
    Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * Holds the single cached ad. Showing it clears it, so each dismissal needs a fresh load.
     */
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var currentActivity: Activity? = null
    /**
     * Epoch milliseconds of the last successful load. It stays 0 until then, so the freshness
     * check only means something once appOpenAd is set.
     */
    private var loadTime: Long = 0
    /**
     * Stays true until the first config emission replaces it.
     */
    private var configShowAd = true
    private var adId: String? = null

    /**
     * Counts load requests. A value of 0 means no request is pending or has succeeded, and it is
     * reset to 0 when a load fails so that a later emission or foreground retries.
     */
    var openAdCall = 0

    companion object {
        /**
         * These flags live in the companion, so every instance and any outside reader share one
         * value. isAppOpenShowing is set just before show and cleared on dismiss or show failure.
         */
        var isInterShowing: Boolean = false
        var isAppOpenShowing = false
    }

    init {
        myApplication.registerActivityLifecycleCallbacks(this@AppOpenManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@AppOpenManager)
        observeConfigValues()
    }

    /**
     * Returns early while a fresh ad is cached. It loads only with network, a known id and neither
     * premium pref set. The result arrives later in the callback, not as a return value.
     */
    internal fun fetchAd() {
        if (isAdAvailable()) return

        if (AdUtils.isNetworkAvailable(myApplication) && adId != null && !dataRepo.prefs.getBoolean("isPremium") && !dataRepo.prefs.getBoolean("isRemoveAds")) {
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    showLog("CHECK_APP_OPEN", "App Open Ad Loaded")
                    AdUtils.logAdEvent(myApplication, "App Open Loaded")
                    appOpenAd = ad
                    loadTime = Date().time
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    showLog("CHECK_APP_OPEN", "App Open Ad Loaded")
                    AdUtils.logAdEvent(myApplication, "App Open Ad Failed to load: ${loadAdError.message}")
                    super.onAdFailedToLoad(loadAdError)
                    openAdCall = 0
                }
            }

            AdUtils.logAdEvent(myApplication, "App Open Ad Requested")
            showLog("CHECK_APP_OPEN", "App Open Ad Requested")
            // Counting before the load means a foreground during a pending request skips fetchAd,
            // because openAdCall is non-zero and appOpenAd is still null.
            openAdCall += 1

            AppOpenAd.load(
                myApplication,
                adId ?: myApplication.getString(R.string.app_open_main),
                getAdRequest(),
                loadCallback!!
            )
        }
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * An ad counts as available only when it is loaded and under four hours old.
     */
    private fun isAdAvailable(): Boolean = appOpenAd != null && wasLoadTimeLessThanNHoursAgo()

    private fun observeConfigValues() {

        // Each openAppAd emission stores the switch, then observes the id. The first load needs
        // the switch on, a non-null id and no earlier request.
        dataRepo.openAppAd.observeForever { showAdDetails: ShowAdDetails? ->
            configShowAd = showAdDetails!!.showAd

            dataRepo.appOpenId.observeForever { adId: String? ->
                this.adId = adId
                if (configShowAd && adId != null && openAdCall == 0) fetchAd()
            }
        }
    }

    private fun showAdIfAvailable() {
        if (!configShowAd || dataRepo.prefs.getBoolean("isPremium") || dataRepo.prefs.getBoolean("isRemoveAds")) return

        // The checks run 250 ms after ON_START on the main looper, so they see currentActivity and
        // the flags as they are then.
        Handler(Looper.getMainLooper()).postDelayed({

            Timber.d("showAdIfAvailable:$currentActivity,${isAdAvailable()},$isInterShowing,$isAppOpenShowing")
            if (currentActivity == null || isInterShowing || isAppOpenShowing || checkInterAdShow(
                    myApplication
                ) || AdsManagerX.isInterRequested()
            ) return@postDelayed

            if (isAdAvailable()) {

                // On splash and paywall screens the ad is not shown. It stays cached, and because
                // openAdCall is usually non-zero the fetch branch below does nothing.
                if (!(currentActivity is SplashActivity || currentActivity is PremiumActivity || currentActivity is NewPaywallVariantActivity)) {

                    // Set before show so that a quick second ON_START cannot show the ad twice.
                    isAppOpenShowing = true
                    appOpenAd?.show(currentActivity!!)

                    // setting fullScreenContentCallback only if appOpenAd is not null
                    appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            Timber.tag("TESTING").d("app open dismissed")
                            // Dropping the used ad makes isAdAvailable false, so the fetchAd call
                            // right after really loads a replacement.
                            appOpenAd = null
                            isAppOpenShowing = false
                            fetchAd()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            showLog("CHECK_APP_OPEN", "App Open Ad Failed to Show")

                            // The ad is not cleared here, so it may be shown again on a later
                            // foreground while it is still fresh.
                            isAppOpenShowing = false
                            Timber.d("App open failed to show::${adError.message}")
                            AdUtils.logAdEvent(
                                myApplication, "app open failed to show::${adError.message}"
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            showLog("CHECK_APP_OPEN", "App Open Ad Shown")
                            AdUtils.logAdEvent(myApplication, "App Open Shown")
                            isAppOpenShowing = true
                        }
                    }
                    return@postDelayed
                }
            }

            // Load an ad if none has been requested yet or the cached one has expired
            if (openAdCall == 0 || (appOpenAd != null && !wasLoadTimeLessThanNHoursAgo())) {
                // Example: openAdCall is 1 and the ad loaded five hours ago, so isAdAvailable is
                // false, the expiry clause is true, and a new load starts.
                fetchAd()
            }

        }, 250)
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long = 4): Boolean {
        // With the default of 4 hours the limit is 1000 × 3600 × 4 = 14,400,000 ms. Multiplying by
        // the Long numHours keeps the product in Long.
        return (Date().time - loadTime) < (1000 * 3600 * numHours)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * On API 35 and above, the navigation bar is hidden on the ad library's activity before that
     * activity is created.
     */
    override fun onActivityPreCreated(p0: Activity, p1: Bundle?) {
        super.onActivityPreCreated(p0, p1)
        if (Build.VERSION.SDK_INT >= 35) {
            val isAdActivity = p0.javaClass == AdActivity::class.java
            if (isAdActivity) {
                val decoreView = p0.window.decorView
                val windowInsetsController = decoreView.windowInsetsController
                windowInsetsController?.hide(WindowInsets.Type.navigationBars())
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // AdActivity is skipped so that currentActivity keeps pointing at the app screen
        // underneath while an ad is on screen.
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Stopping a screen clears the field, so a show attempt made while the app is in the
        // background aborts on null.
        if (activity !is AdActivity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the process-wide ON_START reaches this point, which means a show is attempted on
        // return to the foreground, not on every screen switch.
        if (event == Lifecycle.Event.ON_START) showAdIfAvailable()
    }
}
