/*
 * Runs one banner-or-native ad slot for a screen, showing an ad that one of four AdConfigManager
 * slots already holds before it requests a new one. Every piece of state lives in this single
 * object: the current ExperimentManagerOld, the callers' callbacks, fallback lambdas built by
 * updateCallbacks, one CountDownTimer, and maps keyed by screenId. initializeAds must run first
 * because config is lateinit; it chooses refresh or no-refresh managers from the remote config,
 * and adType decides whether banner or native is tried first, with the other type loaded when the
 * first one fails. After an impression with refresh on, the timer counts down and reloads native;
 * pauseRefreshTimer, resumeRefreshTimer and resetAll stop, restart or tear this down.
 */
package com.hm.admanagerx.experiments

import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.hide
import com.hm.admanagerx.printIt
import com.hm.admanagerx.show

/**
 * Being an object, one instance serves every caller: config and the callbacks are overwritten by
 * each initializeAds, pauseRefreshTimer or resumeRefreshTimer call, while the three maps below
 * keep separate values per screenId.
 */
object NativeBannerFullExpOld {
    private const val TAG = "AdLogsExp"

    private var onAdFailedExternal: (() -> Unit)? = null
    private var onAdLoadedExternal: (() -> Unit)? = null
    private var onAdRequestDeniedExternal: (() -> Unit)? = null
    private var isBothAdsFailed = false
    private var onBannerAdFailedToLoad: (() -> Unit)? = null
    private var onNativeAdFailedToLoad: (() -> Unit)? = null
    /**
     * Built by updateCallbacks and run by the timer's onFinish, so it reloads into whatever layout
     * and lifecycle the last initializeAds supplied.
     */
    private var loadRefreshNativeAd: (() -> Unit)? = null
    /**
     * A single timer shared by all screens; pauseRefreshTimer sets it to null, which
     * resumeRefreshTimer reads as "no countdown running".
     */
    private var expCountDownTimer: CountDownTimer? = null

    /**
     * Assigned by initializeAds, pauseRefreshTimer and resumeRefreshTimer; resetAll or any ad
     * callback reading it before one of these has run throws UninitializedPropertyAccessException.
     */
    private lateinit var config: ExperimentManagerOld

    // Screen-specific refresh timer management
    private val screenRefreshTimes = mutableMapOf<String, Long>()
    /**
     * True after pauseRefreshTimer; while set, startRefreshTimer returns without creating a timer,
     * even when an impression asks for one.
     */
    private val screenPauseStates = mutableMapOf<String, Boolean>()
    /**
     * Holds whether the last impression on that screen came with isAdLoadAgain on; a banner
     * onAdLoaded resets it to false.
     */
    private val screenNativeStates = mutableMapOf<String, Boolean>()

    /**
     * Falls back to 15_000 ms when no interval has been stored for the screen, for example after
     * clearAll, so a resume then counts 15 s.
     */
    private fun getRefreshTime(screenId: String): Long =
        screenRefreshTimes[screenId] ?: 15_000L

    private fun setRefreshTime(screenId: String, time: Long) {
        screenRefreshTimes[screenId] = time
    }

    private fun isScreenPaused(screenId: String): Boolean =
        screenPauseStates[screenId] ?: false

    private fun setScreenPaused(screenId: String, paused: Boolean) {
        screenPauseStates[screenId] = paused
    }

    private fun isNativeRefreshAd(screenId: String): Boolean =
        screenNativeStates[screenId] ?: false

    private fun setNativeRefreshAd(screenId: String, isRefresh: Boolean) {
        screenNativeStates[screenId] = isRefresh
    }

    /**
     * Leaves the screen's native-refresh flag in place; only clearAll empties all three maps.
     */
    private fun clearScreen(screenId: String) {
        screenRefreshTimes.remove(screenId)
        screenPauseStates.remove(screenId)
    }

    private fun clearAll() {
        screenRefreshTimes.clear()
        screenPauseStates.clear()
        screenNativeStates.clear()
    }

    /**
     * Re-fetched on every call, so a remote change between an impression and the timer start can
     * switch refreshing on or off.
     */
    private fun isRefreshingAd(): Boolean {
        return getFreshExpConfig().isAdLoadAgain
    }

    /**
     * Looks up the remote config under the handler's name and uses the handler's local AdConfig
     * when that lookup returns null.
     */
    private fun getFreshExpConfig(): AdConfig {
        return config.expHandler.adConfig.fetchAdConfigFromRemote(config.expHandler.name())
            ?: config.expHandler.adConfig
    }

    /**
     * The interval comes from the native refresh manager's remote config, not the experiment
     * handler's; when that fetch returns null nothing is stored and no timer starts, even if
     * refreshing is on.
     */
    private fun setupRefreshTimer() {
        val config1 = config.nativeRefreshAd.adConfig
        val newConfig = config1.fetchAdConfigFromRemote(
            config.nativeRefreshAd.name()
        )
        newConfig?.let {
            val beforeAdLoadingTime = newConfig.beforeAdLoadingTimeInMs
            setRefreshTime(config.screenId, beforeAdLoadingTime)
            startRefreshTimer()
        }
    }

    /**
     * The `initializeAds` function initializes ads based on certain conditions and loads them into the
     * provided frame layout.
     *
     * @param layout The `layout` parameter is a `FrameLayout` object where the ads will be displayed.
     * This layout will hold the banner or native ad views.
     * @param onAdLoadedExternal The `onAdLoadedExternal` parameter is a lambda function that will be
     * invoked when an ad is successfully loaded. It is optional, meaning you can choose to provide a
     * callback function when calling the `initializeAds` function, but it is not required.
     * @param onAdFailedExternal - onAdFailedExternal: A lambda function that will be invoked when the
     * ad fails to load.
     * @param onAdRequestDeniedExternal - onAdRequestDeniedExternal: A lambda function that will be
     * invoked when the ad request is denied.
     */
    fun initializeAds(
        experimentManagerOld: ExperimentManagerOld,
        lifecycleOwner: LifecycleOwner,
        layout: FrameLayout,
        onAdLoadedExternal: (() -> Unit)? = null,
        onAdFailedExternal: (() -> Unit)? = null,
        onAdRequestDeniedExternal: (() -> Unit)? = null
    ) {
        Log.i(TAG, "initializeAds: ")
        // Stored before anything else because getFreshExpConfig and updateCallbacks read config.
        this.config = experimentManagerOld
        this.onAdLoadedExternal = onAdLoadedExternal
        this.onAdFailedExternal = onAdFailedExternal
        this.onAdRequestDeniedExternal = onAdRequestDeniedExternal

        val freshExpConfig = getFreshExpConfig()
        isBothAdsFailed = false

        // Reassign the callback functions to the latest instance of the ad.
        updateCallbacks(freshExpConfig, lifecycleOwner, layout)

        // With isAdShow off nothing is loaded, the layout is left as it is and no external
        // callback fires.
        if (freshExpConfig.isAdShow) {
            // loadExistingAds returns true when it showed a stored ad and null when none was
            // ready; it never returns false.
            if (loadExistingAds(layout) == null) {
                // Load fresh ads only if we are not reusing any existing or preloaded ads.
                loadNewAds(freshExpConfig, layout, lifecycleOwner)
            }
        } else {
            Log.i(TAG, "initializeAds: Ad is off from RC")
        }
    }

    /**
     * Checks in a fixed order (banner refresh, banner no-refresh, native refresh, native
     * no-refresh), shows the first loaded one and reports success; adType and isAdLoadAgain are
     * not consulted, so a stored ad of either type wins.
     */
    private fun loadExistingAds(layout: FrameLayout): Boolean? {
        return when {
            AdsManagerX.isBannerAdLoaded(config.bannerRefreshAd) -> {
                showBannerAd(config.bannerRefreshAd, layout)
                onAdLoadedExternal?.invoke()
                true
            }

            AdsManagerX.isBannerAdLoaded(config.bannerNoRefreshAd) -> {
                showBannerAd(config.bannerNoRefreshAd, layout)
                onAdLoadedExternal?.invoke()
                true
            }

            AdsManagerX.isNativeAdLoaded(config.nativeRefreshAd) -> {
                showNativeAd(config.nativeRefreshAd, layout)
                onAdLoadedExternal?.invoke()
                true
            }

            AdsManagerX.isNativeAdLoaded(config.nativeNoRefreshAd) -> {
                showNativeAd(config.nativeNoRefreshAd, layout)
                onAdLoadedExternal?.invoke()
                true
            }

            else -> null
        }
    }


    /**
     * isAdLoadAgain selects the manager pair and adType selects the order. Example: isAdLoadAgain
     * true with adType "b_001" loads bannerRefreshAd first, with nativeRefreshAd as the fallback;
     * any other adType loads native first.
     */
    private fun loadNewAds(
        adConfig: AdConfig,
        layout: FrameLayout,
        lifecycleOwner: LifecycleOwner,
    ) {
        val bannerAd =
            if (adConfig.isAdLoadAgain) config.bannerRefreshAd else config.bannerNoRefreshAd
        val nativeAd =
            if (adConfig.isAdLoadAgain) config.nativeRefreshAd else config.nativeNoRefreshAd

        if (adConfig.adType == "b_001") {
            loadBannerFirst(bannerAd, nativeAd, lifecycleOwner, layout)
        } else {
            loadNativeFirst(nativeAd, bannerAd, lifecycleOwner, layout)
        }
    }

    /**
     * The switch to native on failure goes through onBannerAdFailedToLoad, built in
     * updateCallbacks.
     */
    private fun loadBannerFirst(
        adManagerXBanner: AdConfigManager,
        adManagerXNative: AdConfigManager,
        lifecycleOwner: LifecycleOwner,
        layout: FrameLayout,
    ) {
        loadBannerAd(adManagerXBanner, lifecycleOwner, layout)
    }

    private fun loadNativeFirst(
        adManagerXNative: AdConfigManager,
        adManagerXBanner: AdConfigManager,
        lifecycleOwner: LifecycleOwner,
        layout: FrameLayout,
    ) {
        loadNative(adManagerXNative, layout, lifecycleOwner)
    }

    private fun loadBannerAd(
        adManagerX: AdConfigManager,
        lifecycleOwner: LifecycleOwner,
        layout: FrameLayout
    ) {
        // The layout is made visible before the request; it is hidden again only on a failure or
        // denial that leaves this manager without a loaded banner.
        show(layout)
        AdsManagerX.loadBannerAd(
            lifecycleOwner,
            adManagerX,
            layout,
            onAdLoaded = {
                setNativeRefreshAd(config.screenId, false)
                onAdLoadedExternal?.invoke()
            },
            onAdFailedToLoad = {
                if (getFreshExpConfig().adType != "b_001") {
                    // adType is re-read here. A value other than "b_001" means banner was the
                    // fallback after native failed, so this is the second failure and the slot is
                    // hidden unless a banner is still loaded.
                    printIt("Both have been failed")
                    if (!AdsManagerX.isBannerAdLoaded(adManagerX)) {
                        // Both ads are failed. Hide the layout.
                        hide(layout)
                    }
                } else {
                    // Banner was the first choice, so native is tried next; onAdFailedExternal
                    // still fires below, so callers hear of a failure even when the fallback later
                    // succeeds.
                    onBannerAdFailedToLoad?.invoke()
                }
                onAdFailedExternal?.invoke()
            },
            onAdImpression = {
                Log.i(TAG, "loadBannerAd: onAdImpression")
                setNativeRefreshAd(config.screenId, isRefreshingAd())
                if (isNativeRefreshAd(config.screenId)) {
                    // Each impression re-reads isAdLoadAgain, stores it for the screen and, when
                    // true, restarts the countdown from the remote interval.
                    setupRefreshTimer()
                }
            },
            onAdRequestDenied = {
                onAdRequestDeniedExternal?.invoke()
                if (!AdsManagerX.isBannerAdLoaded(adManagerX)) {
                    // A denial hides the slot when nothing is loaded and, unlike a failure, does
                    // not try the other ad type.
                    hide(layout)
                }
            }
        )
    }

    private fun loadNative(
        adManagerXNative: AdConfigManager,
        layout: FrameLayout,
        lifecycleOwner: LifecycleOwner
    ) {
        Log.i(TAG, "loadNative: Exp")
        // Same visibility rule as loadBannerAd: shown now, hidden only if a failure or denial
        // leaves no native ad loaded.
        show(layout)
        AdsManagerX.loadNativeAd(
            lifecycleOwner,
            adManagerXNative,
            layout,
            onAdLoaded = {
                Log.i(TAG, "loadNative: onAdLoaded")
                onAdLoadedExternal?.invoke()
            },
            onAdFailedToLoad = {
                Log.i(TAG, "loadNative: onAdFailed")
                if (getFreshExpConfig().adType == "b_001") {
                    // Mirror of the banner case: with "b_001" native was the fallback after banner
                    // failed, so this is the final failure.
                    printIt("Both have been failed")
                    if (!AdsManagerX.isNativeAdLoaded(adManagerXNative)) {
                        hide(layout)
                    }
                } else {
                    // Native was the first choice, so the banner is tried next.
                    onNativeAdFailedToLoad?.invoke()
                }
                onAdFailedExternal?.invoke()
            },
            onAdImpression = {
                Log.i(TAG, "loadNative: onAdImpression")
                setNativeRefreshAd(config.screenId, isRefreshingAd())
                if (isNativeRefreshAd(config.screenId)) {
                    // A native impression restarts the countdown in the same way as a banner
                    // impression.
                    setupRefreshTimer()
                }
            },
            onAdRequestDenied = {
                Log.i(TAG, "loadNative: onAdRequestDenied")
                onAdRequestDeniedExternal?.invoke()
                if (!AdsManagerX.isNativeAdLoaded(adManagerXNative)) {
                    // Denial hides the layout when no native ad is loaded for this manager.
                    hide(layout)
                }
            }
        )
    }

    private fun showBannerAd(adConfig: AdConfigManager, layout: FrameLayout) {
        AdsManagerX.showBannerAd(adConfig, layout)
    }

    private fun showNativeAd(adConfig: AdConfigManager, layout: FrameLayout) {
        AdsManagerX.showNativeAd(adConfig, layout)
    }

    private fun startRefreshTimer() {
        // Cancel existing timer first
        expCountDownTimer?.cancel()

        // Any running timer is cancelled before this guard, so returning while paused or with
        // refreshing off still stops the old countdown.
        if (isScreenPaused(config.screenId) || !isRefreshingAd()) return
        expCountDownTimer = null // Ensure it's reset before creating a new instance

        Log.i(TAG, "startRefreshTimer")

        // Read from the map, so after a pause the countdown starts from the time left rather than
        // the full interval.
        val interval = getRefreshTime(config.screenId)

        // Each tick lowers the stored value by 1_000. Example: a 15_000 interval that gets five
        // ticks before a pause leaves 10_000 stored, and a resume then counts 10 s.
        expCountDownTimer = object : CountDownTimer(interval, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                val newInterval = getRefreshTime(config.screenId)
                Log.i(TAG, "onTick: $newInterval")
                setRefreshTime(config.screenId, newInterval - 1_000)
            }

            override fun onFinish() {
                Log.i(TAG, "onFinish: ${loadRefreshNativeAd?.toString()}")
                // Runs the refresh lambda, which reloads native only when adType is not "b_001".
                loadRefreshNativeAd?.invoke()
            }
        }.apply {
            start()
        }
    }

    /**
     * Replaces config with the given manager, drops the timer so its reference becomes null, and
     * marks that manager's screen paused.
     */
    fun pauseRefreshTimer(experimentManagerOld: ExperimentManagerOld) {
        this.config = experimentManagerOld
        Log.i(TAG, "pauseRefreshTimer: ")

        expCountDownTimer?.cancel()
        expCountDownTimer = null

        setScreenPaused(this.config.screenId, true)
    }

    fun resumeRefreshTimer(experimentManagerOld: ExperimentManagerOld) {
        this.config = experimentManagerOld
        Log.i(TAG, "resumeRefreshTimer: ")

        try {
            // Does nothing unless the screen was paused; a new timer is created only when none is
            // held. Exceptions are printed, not rethrown.
            if (isScreenPaused(this.config.screenId)) {
                setScreenPaused(this.config.screenId, false)

                if (expCountDownTimer == null) {
                    startRefreshTimer()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null adConfig falls back to the handler's local config. The three lambdas capture this
     * layout and lifecycleOwner and stay bound until the next initializeAds or resetAll.
     */
    private fun updateCallbacks(adConfig: AdConfig?, lifecycleOwner: LifecycleOwner, layout: FrameLayout) {
        val bannerAd =
            if ((adConfig
                    ?: config.expHandler.adConfig).isAdLoadAgain
            ) config.bannerRefreshAd else config.bannerNoRefreshAd
        val nativeAd =
            if ((adConfig
                    ?: config.expHandler.adConfig).isAdLoadAgain
            ) config.nativeRefreshAd else config.nativeNoRefreshAd
        // Logs the local adType but decides on the remote one; for "b_001" it only logs.
        loadRefreshNativeAd = {
            printIt("adType -> ${config.expHandler.adConfig.adType}")
            if (getFreshExpConfig().adType == "b_001") {
                printIt("Banner ad is already refreshing.so need to load ad")
            } else {
                loadNative(nativeAd, layout, lifecycleOwner)
            }
        }
        // Failures cross over: a failed native loads the banner, and a failed banner (below) loads
        // native.
        onNativeAdFailedToLoad = {
            loadBannerAd(bannerAd, lifecycleOwner, layout)
        }
        onBannerAdFailedToLoad = {
            loadNative(nativeAd, layout, lifecycleOwner)
        }
    }

    fun resetAll() {
        // Runs first because it needs config; nulling the callbacks next makes late ad callbacks
        // reach no caller. clearAll then removes the paused flag that was just set.
        pauseRefreshTimer(config)
        onBannerAdFailedToLoad = null
        onNativeAdFailedToLoad = null
        loadRefreshNativeAd = null
        onAdLoadedExternal = null
        onAdFailedExternal = null
        onAdRequestDeniedExternal = null
        clearAll()
        destroyAllAds(config)
    }

    /**
     * Destroys all active Ads
     */
    fun destroyAllAds(config: ExperimentManagerOld) {
        // Only managers that recorded an impression are destroyed; an ad that loaded but was never
        // shown stays available for loadExistingAds.
        val it = config

        printIt("experiment_${it.screenId},config:$it")

        if (AdsManagerX.isAdImpressionRecorded(it.bannerRefreshAd)) {
            AdsManagerX.destroyBannerAd(it.bannerRefreshAd)
        }

        if (AdsManagerX.isAdImpressionRecorded(it.bannerNoRefreshAd)) {
            AdsManagerX.destroyBannerAd(it.bannerNoRefreshAd)
        }

        if (AdsManagerX.isAdImpressionRecorded(it.nativeRefreshAd)) {
            AdsManagerX.destroyNativeAd(it.nativeRefreshAd)
        }

        if (AdsManagerX.isAdImpressionRecorded(it.nativeNoRefreshAd)) {
            AdsManagerX.destroyNativeAd(it.nativeNoRefreshAd)
        }
    }

    fun isExpAdLoaded(config: ExperimentManagerOld): Boolean {
        val it = config

        printIt("isExpAdLoaded ${it.screenId},config:$it")

        // Covers the same four slots that loadExistingAds checks, so true means an initializeAds
        // with isAdShow on will show a stored ad instead of requesting one.
        val isAdLoaded =
            AdsManagerX.isBannerAdLoaded(it.bannerRefreshAd) ||
                    AdsManagerX.isBannerAdLoaded(it.bannerNoRefreshAd) ||
                    AdsManagerX.isNativeAdLoaded(it.nativeRefreshAd) ||
                    AdsManagerX.isNativeAdLoaded(it.nativeNoRefreshAd)

        printIt("isAdLoaded,$isAdLoaded")
        return isAdLoaded
    }
}
