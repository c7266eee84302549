/*
 * Drives one experiment screen's ad slot through AdsManagerX. On initialization it shows a cached
 * ad if one exists; otherwise it loads a primary banner or native ad, chosen by the remote config
 * adType, and after a primary failure it tries one configured fallback ad. Load results arrive
 * through callbacks that set shared flags (isUsingFallbackAd, isFallbackLoadInProgress,
 * isRefreshLoadInProgress, fallbackFailedOnce), which later steps read to pick the config and slot
 * and to decide whether to hide the container. After a native ad's first impression, a
 * CountDownTimer may reload the same native slot on a cycle, and pause and resume keep the
 * remaining time. initializeAds must run first, because loads need the stored lifecycle owner;
 * destroyAllAds releases only ads whose impressions were recorded.
 */
package com.hm.admanagerx.experiments

import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.AdConfigManagerRef
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.fallbackCacheKey
import com.hm.admanagerx.getRemoteConfig
import com.hm.admanagerx.hide
import com.hm.admanagerx.printIt
import com.hm.admanagerx.show

/**
 * Loads and shows a native or banner ad for an experiment screen, with fallback
 * and timed refresh support.
 * On pause the refresh timer stops; on resume it continues with the remaining time.
 */
class NativeBannerFullExp(private val config: ExperimentManager) {

    /**
     * Set once by initializeAds. loadPrimaryAd, loadFallback and triggerRefreshLoad return without
     * loading while it is null.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * loadExistingAds replaces it as well as initializeAds, so later loads and refreshes target
     * whichever container was passed last.
     */
    private var adContainer: FrameLayout? = null

    /**
     * Nothing here resets this flag, so any initializeAds call after the first only logs and
     * returns.
     */
    private var isInitialized = false
    private var onAdLoadedExternal: (() -> Unit)? = null
    private var onAdFailedExternal: (() -> Unit)? = null
    private var onAdRequestDeniedExternal: (() -> Unit)? = null

    /**
     * Non-null only while a countdown exists. onNativeAdImpression treats null as "no refresh
     * cycle started yet", and triggerRefreshLoad clears it before reloading so the next impression
     * can set up a fresh timer.
     */
    private var expCountDownTimer: CountDownTimer? = null
    /**
     * Length of one refresh cycle in milliseconds. setupRefreshTimer replaces the default with the
     * remote seconds times 1000, so 45 becomes 45_000.
     */
    private var totalDuration: Long = DEFAULT_REFRESH_MS
    /**
     * Milliseconds left in the current countdown, updated on each tick, so resume continues from
     * the leftover time rather than a full cycle.
     */
    private var remainingTime: Long = DEFAULT_REFRESH_MS
    /**
     * Whether refreshing is enabled for the ad in use. Banner loads set it false, and startTimer
     * then schedules nothing.
     */
    private var isNativeRefresh: Boolean = false
    private var isPaused: Boolean = false
    /**
     * Marks the pending native load as timer-driven, so its failure or denial goes to
     * handleRefreshLoadFailure instead of the fallback path.
     */
    private var isRefreshLoadInProgress: Boolean = false
    /**
     * Blocks a second fallback request while one is outstanding, and keeps the container visible
     * while the request is pending.
     */
    private var isFallbackLoadInProgress: Boolean = false
    /** True when currently showing a fallback ad instead of primary. */
    private var isUsingFallbackAd: Boolean = false
    /** True after fallback has been attempted once and failed. */
    private var fallbackFailedOnce: Boolean = false

    companion object {
        private const val TAG = "AdLogsExp"
        /**
         * Used only until setupRefreshTimer reads a remote refresh time.
         */
        private const val DEFAULT_REFRESH_MS = 30_000L
    }

    // ═══════════════════════════════════════════════════════
    // Initialization
    // ═══════════════════════════════════════════════════════

    /** Initializes the adapter with all variation callbacks. */
    fun initializeAds(
        lifecycleOwner: LifecycleOwner,
        adContainer: FrameLayout?,
        onAdLoadedExternal: (() -> Unit)? = null,
        onAdFailedExternal: (() -> Unit)? = null,
        onAdRequestDeniedExternal: (() -> Unit)? = null,
    ) {
        if (isInitialized) {
            Log.i(TAG, "Already initialized: ${config.screenId}")
            return
        }
        isInitialized = true
        // Clears the fallback and refresh flags before any callback or load can read them.
        resetLoadState()
        this.lifecycleOwner = lifecycleOwner
        this.adContainer = adContainer
        this.onAdLoadedExternal = onAdLoadedExternal
        this.onAdFailedExternal = onAdFailedExternal
        this.onAdRequestDeniedExternal = onAdRequestDeniedExternal

        // isUsingFallbackAd was just cleared, so this checks the primary config. When the ad is
        // disabled, the callbacks stay stored but nothing is shown or loaded and no external
        // callback fires.
        if (!getFreshConfig().isAdShow) {
            Log.i(TAG, "Ad disabled from RC: ${config.adKey}")
            return
        }
        // A cached ad counts as loaded and the loaded callback fires, so no new request is made.
        if (showExistingAdIfAvailable()) return
        loadPrimaryAd()
    }

    // ═══════════════════════════════════════════════════════
    // Cache Accessor
    // ═══════════════════════════════════════════════════════

    /**
     * Returns whether any ad for this screen is loaded and available to show
     * (primary or fallback).
     */
    fun isExpAdLoaded(): Boolean {
        val key = adManager() ?: return false
        val adsManagerX = AdsManagerX
        "isExpAdLoaded ${config.screenId}, config:$config".printIt()
        // Any of the four slots counts; for example, a lone loaded native fallback still returns
        // true.
        val isAdLoaded = adsManagerX.isBannerAdLoaded(key) ||
                adsManagerX.isBannerFallbackAdLoaded(key) ||
                adsManagerX.isNativeAdLoaded(key) ||
                adsManagerX.isNativeFallbackAdLoaded(key)
        "isAdLoaded,$isAdLoaded".printIt()
        return isAdLoaded
    }

    /** Shows an already loaded ad in the given container, if any. */
    fun loadExistingAds(adContainer: FrameLayout?): Boolean {
        // The container is stored even when nothing is cached, so later refresh loads also target
        // it.
        this.adContainer = adContainer
        return showExistingAdIfAvailable()
    }

    // ═══════════════════════════════════════════════════════
    // Common Helpers
    // ═══════════════════════════════════════════════════════

    /** Resets load-state flags before a new initialization. */
    private fun resetLoadState() {
        isFallbackLoadInProgress = false
        isUsingFallbackAd = false
        fallbackFailedOnce = false
        isRefreshLoadInProgress = false
    }

    /** Resolves the ad manager key registered for this screen, or null if unknown. */
    private fun adManager(): AdConfigManagerRef? =
        AdsManagerX.resolveAdConfigManagerByKey(config.adKey)

    /** Returns the screen-level ad configuration, optionally in fallback mode. */
    private fun getEffectiveConfig(isFallback: Boolean): AdConfig {
        // An unknown key yields a config with isAdShow false, so callers treat the ad as disabled.
        val key = adManager() ?: return AdConfig(isAdShow = false)
        return AdsManagerX.getAdConfigManager(key, isFallback)
    }

    /** Returns the current ad configuration, in fallback mode while a fallback ad is in use. */
    private fun getFreshConfig(): AdConfig {
        val key = adManager()
        if (key == null) {
            Log.e(TAG, "Unknown ad key: ${config.adKey}")
            return AdConfig(isAdShow = false)
        }
        return AdsManagerX.getAdConfigManager(key, isUsingFallbackAd)
    }

    /** True if a loaded instance of any ad type (primary or fallback) is available. */
    private fun isAnyAdLoaded(): Boolean {
        val key = adManager() ?: return false
        return AdsManagerX.isNativeAdLoaded(key) ||
                AdsManagerX.isBannerAdLoaded(key) ||
                AdsManagerX.isNativeFallbackAdLoaded(key) ||
                AdsManagerX.isBannerFallbackAdLoaded(key)
    }

    // ═══════════════════════════════════════════════════════
    // Loading — Primary Ad
    // ═══════════════════════════════════════════════════════

    private fun showExistingAdIfAvailable(): Boolean {
        val key = adManager() ?: return false
        val container = adContainer

        // Primary slots are checked before fallback slots, and banner before native. Only the
        // fallback branches set isUsingFallbackAd, which makes later config reads and refreshes
        // follow the fallback config.
        when {
            AdsManagerX.isBannerAdLoaded(key) -> {
                AdsManagerX.showBannerAd(key, container)
                onAdLoadedExternal?.invoke(); return true
            }
            AdsManagerX.isNativeAdLoaded(key) -> {
                AdsManagerX.showNativeAd(key, container)
                onAdLoadedExternal?.invoke(); return true
            }
            AdsManagerX.isBannerFallbackAdLoaded(key) -> {
                AdsManagerX.showBannerFallbackAd(key, container)
                isUsingFallbackAd = true
                onAdLoadedExternal?.invoke(); return true
            }
            AdsManagerX.isNativeFallbackAdLoaded(key) -> {
                AdsManagerX.showNativeFallbackAd(key, container)
                isUsingFallbackAd = true
                onAdLoadedExternal?.invoke(); return true
            }
        }
        return false
    }

    private fun loadPrimaryAd() {
        val ownerRef = lifecycleOwner ?: return
        val container = adContainer
        val screenConfig = getFreshConfig()
        // "b_001" selects the banner loader; every other adType value goes to the native loader.
        if (screenConfig.adType == "b_001") {
            loadBannerAd(ownerRef, container, isFallback = false)
        } else {
            loadNativeAd(ownerRef, container, isFallback = false)
        }
    }

    /** Makes the container visible before any ad load is issued. */
    private fun prepareContainerForLoading(container: FrameLayout?) {
        // The container is shown before the request so the ad has a visible place to render.
        // Failure handlers hide it again when nothing is loaded.
        container?.let {
            it.show()
        }
    }

    // ── Native load ──

    private fun loadNativeAd(owner: LifecycleOwner, container: FrameLayout?, isFallback: Boolean) {
        prepareContainerForLoading(container)
        val key = adManager()
        // A missing key is reported as a failure even for fallback or refresh loads, so the
        // external failure callback still fires.
        if (key == null) { notifyPrimaryFailure(container); return }
        // Each callback captures this request's isFallback, so results reach the primary or
        // fallback handling of the request that produced them. onAdViewShown is what starts the
        // refresh timer.
        AdsManagerX.loadNativeAd(
            lifecycleOwner = owner,
            adKey = key,
            adContainer = container,
            onAdLoaded = { onNativeAdLoaded(isFallback) },
            onAdLoadFailed = { onNativeAdFailed(container, isFallback) },
            onAdViewShown = { onNativeAdImpression(isFallback) },
            onAdRequestDenied = { onNativeAdDenied(container) },
            isFallbackAd = isFallback,
        )
    }

    // ── Banner load ──

    private fun loadBannerAd(owner: LifecycleOwner, container: FrameLayout?, isFallback: Boolean) {
        prepareContainerForLoading(container)
        val key = adManager()
        if (key == null) { notifyPrimaryFailure(container); return }
        // No impression callback is passed, so banner ads never start the refresh timer.
        AdsManagerX.loadBannerAd(
            lifecycleOwner = owner,
            adKey = key,
            adContainer = container,
            onAdLoaded = { onBannerAdLoaded(isFallback) },
            onAdLoadFailed = { onBannerAdFailed(container, isFallback) },
            onAdRequestDenied = { onBannerAdDenied(container) },
            isFallbackAd = isFallback,
        )
    }

    // ── Shared failure/denied notification ──

    /** Hides the container if no ad is loaded and notifies the external failure callback. */
    private fun notifyPrimaryFailure(container: FrameLayout?) {
        hideContainerIfNoAd(container)
        onAdFailedExternal?.invoke()
    }

    // ═══════════════════════════════════════════════════════
    // Loading — Fallback
    // ═══════════════════════════════════════════════════════

    private fun loadFallback() {
        // At most one fallback request runs at a time, and none runs after a fallback has failed.
        // resetLoadState clears that failure only at initialization.
        if (isFallbackLoadInProgress || fallbackFailedOnce) return

        val ownerRef = lifecycleOwner ?: return
        val container = adContainer
        val screenConfig = getFreshConfig()
        val fallbackConfig = screenConfig.fallbackConfig
        // Returning here leaves isFallbackLoadInProgress false, which callers read as "nothing
        // pending", so they may hide the container.
        if (fallbackConfig == null || !fallbackConfig.isAdShow) return

        isFallbackLoadInProgress = true
        // Stops any running countdown so it cannot start a second load while the fallback request
        // is pending.
        expCountDownTimer?.cancel()

        // The fallback's own adType picks the loader, so a native primary can fall back to a
        // banner and the reverse.
        if (fallbackConfig.adType == "b_001") {
            loadBannerAd(ownerRef, container, isFallback = true)
        } else {
            loadNativeAd(ownerRef, container, isFallback = true)
        }
    }

    // ═══════════════════════════════════════════════════════
    // Show
    // ═══════════════════════════════════════════════════════

    /** Hides the container if no ad is loaded (any type). */
    private fun hideContainerIfNoAd(container: FrameLayout?) {
        if (!isAnyAdLoaded()) container?.hide()
    }

    /**
     * Shows whichever ad is currently loaded, in priority order:
     * fallback native → fallback banner → primary native → primary banner.
     */
    private fun showCurrentlyLoadedAd(container: FrameLayout?) {
        val key = adManager() ?: return
        container?.show()
        // Fallback slots are used only while isUsingFallbackAd is set; otherwise a loaded primary
        // native wins over a primary banner.
        when {
            isUsingFallbackAd && AdsManagerX.isNativeFallbackAdLoaded(key) ->
                AdsManagerX.showNativeFallbackAd(key, container)
            isUsingFallbackAd && AdsManagerX.isBannerFallbackAdLoaded(key) ->
                AdsManagerX.showBannerFallbackAd(key, container)
            AdsManagerX.isNativeAdLoaded(key) ->
                AdsManagerX.showNativeAd(key, container)
            AdsManagerX.isBannerAdLoaded(key) ->
                AdsManagerX.showBannerAd(key, container)
        }
    }

    // ═══════════════════════════════════════════════════════
    // Callback Handlers
    // ═══════════════════════════════════════════════════════

    private fun onNativeAdLoaded(isFallback: Boolean) {
        // Clearing both flags ends any refresh or fallback request. isUsingFallbackAd follows the
        // request that succeeded, so a fallback success switches later config reads and refreshes
        // to the fallback config.
        isRefreshLoadInProgress = false
        isFallbackLoadInProgress = false
        isUsingFallbackAd = isFallback
        onAdLoadedExternal?.invoke()
    }

    private fun onNativeAdFailed(container: FrameLayout?, isFallback: Boolean) {
        // Refresh failures are checked first, so a failed reload keeps the current ad and
        // reschedules instead of entering the fallback path.
        if (isRefreshLoadInProgress) {
            isRefreshLoadInProgress = false
            handleRefreshLoadFailure(container)
            return
        }
        when {
            isFallback -> {
                isFallbackLoadInProgress = false
                handleFallbackFailure(container)
            }
            else -> handlePrimaryNativeFailure(container)
        }
    }

    private fun onNativeAdImpression(isFallback: Boolean) {
        // Only the first impression of a cycle sets up the timer; impressions while a countdown
        // exists are ignored.
        if (expCountDownTimer == null) {
            val cfg = getEffectiveConfig(isFallback)
            // isAdLoadAgain from the config of the slot that was shown decides whether refresh
            // runs at all.
            isNativeRefresh = cfg.isAdLoadAgain
            if (isNativeRefresh) setupRefreshTimer(isFallback)
        }
    }

    private fun onNativeAdDenied(container: FrameLayout?) {
        // A denied refresh is handled like a failed one. A denied first load notifies the caller
        // and does not try a fallback.
        if (isRefreshLoadInProgress) {
            isRefreshLoadInProgress = false
            handleRefreshLoadFailure(container)
            return
        }
        onAdRequestDeniedExternal?.invoke()
        hideContainerIfNoAd(container)
    }

    private fun onBannerAdLoaded(isFallback: Boolean) {
        // Clearing isNativeRefresh stops startTimer from scheduling while a banner is in use.
        isNativeRefresh = false
        isRefreshLoadInProgress = false
        isFallbackLoadInProgress = false
        isUsingFallbackAd = isFallback
        onAdLoadedExternal?.invoke()
    }

    private fun onBannerAdFailed(container: FrameLayout?, isFallback: Boolean) {
        // No refresh case is needed here, because triggerRefreshLoad only reloads native ads.
        if (isFallback) {
            isFallbackLoadInProgress = false
            handleFallbackFailure(container)
            return
        }
        if (!shouldTryFallback()) {
            hideContainerIfNoAd(container)
            onAdFailedExternal?.invoke(); return
        }
        // loadFallback may still return without issuing a request, for example when the lifecycle
        // owner is null. The check below then hides the container if nothing is loaded.
        loadFallback()
        if (!isAnyAdLoaded() && !isFallbackLoadInProgress) container?.hide()
    }

    private fun onBannerAdDenied(container: FrameLayout?) {
        // Banners have no refresh load, so a denial always notifies the caller.
        onAdRequestDeniedExternal?.invoke()
        hideContainerIfNoAd(container)
    }

    /** Returns true if a fallback ad is configured & enabled in RC. */
    private fun shouldTryFallback(): Boolean {
        val screenConfig = getFreshConfig()
        val fallback = screenConfig.fallbackConfig
        return fallback != null && fallback.isAdShow
    }

    /**
     * Handles a refresh-load failure:
     * shows the already loaded ad if there is one and reschedules the next refresh timer.
     */
    private fun handleRefreshLoadFailure(container: FrameLayout?) {
        // A failed refresh puts the earlier loaded ad back in the container. The restarted timer
        // uses remainingTime, which onFinish had already reset to a full cycle.
        if (isAnyAdLoaded()) {
            showCurrentlyLoadedAd(container)
        } else {
            container?.hide()
        }
        if (isNativeRefresh) startTimer()
    }

    /** Handles a primary native load failure by trying the fallback ad. */
    private fun handlePrimaryNativeFailure(container: FrameLayout?) {
        // The fallback request goes out before the check below. isFallbackLoadInProgress is
        // therefore already set when the hide decision runs, so the container stays visible for
        // the pending fallback.
        loadFallback()

        // With no enabled fallback, the primary failure is final and is reported to the caller.
        if (!shouldTryFallback()) {
            hideContainerIfNoAd(container)
            onAdFailedExternal?.invoke(); return
        }
        // Only hide if no ad is loaded and no fallback is currently in flight.
        if (!isAnyAdLoaded() && !isFallbackLoadInProgress) container?.hide()
    }

    /**
     * Handles a fallback failure.
     * Notifies the external failure callback only on the first fallback failure.
     */
    private fun handleFallbackFailure(container: FrameLayout?) {
        // Failures after the first return silently, so the caller hears of at most one fallback
        // failure per initialization.
        if (fallbackFailedOnce) return
        fallbackFailedOnce = true
        hideContainerIfNoAd(container)
        onAdFailedExternal?.invoke()
    }

    // ═══════════════════════════════════════════════════════
    // Timer & Refresh
    // ═══════════════════════════════════════════════════════

    private fun setupRefreshTimer(useFallback: Boolean) {
        // Refresh seconds come from the fallback or primary config. A null value creates no timer,
        // so that ad never refreshes. For example, 60 sets totalDuration and remainingTime to
        // 60_000 and starts the countdown.
        val refreshTime = if (useFallback) {
            getFreshConfig().fallbackConfig?.remoteRefreshTimeInSeconds
        } else {
            getFreshConfig().remoteRefreshTimeInSeconds
        }
        if (refreshTime != null) {
            totalDuration = refreshTime * 1_000L
            remainingTime = totalDuration
            startTimer()
        }
    }

    private fun startTimer() {
        // Cancelling first keeps at most one countdown alive. A pause or disabled refresh leaves
        // the old timer cancelled but does not clear the reference.
        expCountDownTimer?.cancel()
        if (isPaused || !isNativeRefresh) return

        expCountDownTimer = object : CountDownTimer(remainingTime, 1_000L) {
            override fun onTick(millisUntilFinished: Long) { remainingTime = millisUntilFinished }
            override fun onFinish() {
                // Resetting to a full cycle before reloading means a timer rescheduled after a
                // failed refresh counts the whole period. isAdLoadAgain is re-read so a remote
                // config change can stop further refreshes.
                remainingTime = totalDuration
                isNativeRefresh = getEffectiveConfig(isUsingFallbackAd).isAdLoadAgain
                triggerRefreshLoad()
            }
        }.start()
    }

    private fun triggerRefreshLoad() {
        val owner = lifecycleOwner ?: return
        val container = adContainer
        // Clearing the reference lets the new ad's impression set up the next cycle with fresh
        // config.
        expCountDownTimer?.cancel()
        expCountDownTimer = null
        // Banner configs are skipped here, so no reload and no new timer follow for them.
        if (getEffectiveConfig(isUsingFallbackAd).adType != "b_001") {
            // Set before the load so that its failure and denial callbacks route to
            // handleRefreshLoadFailure.
            isRefreshLoadInProgress = true
            loadNativeAd(owner, container, isFallback = isUsingFallbackAd)
        }
    }

    /**
     * After cancelling, remainingTime keeps the value from the last tick, which resume starts
     * from.
     */
    fun pause() { isPaused = true; expCountDownTimer?.cancel() }
    /**
     * Does nothing unless pause ran first, and startTimer still declines when refresh is disabled.
     */
    fun resume() { if (!isPaused) return; isPaused = false; startTimer() }

    /** Stops the refresh timer without touching cached ad instances. */
    fun destroy() { expCountDownTimer?.cancel(); expCountDownTimer = null }

    /**
     * Destroys the primary and fallback ads whose impressions were recorded,
     * then stops the refresh timer.
     */
    fun destroyAllAds() {
        // Without a key nothing can be looked up, so only the timer is stopped.
        val key = adManager() ?: run { destroy(); return }
        val adsManagerX = AdsManagerX
        destroyPrimaryAdIfImpressed(adsManagerX, key)
        destroyFallbackAdIfImpressed(adsManagerX, key)
        destroy()
    }

    /** Destroys the currently-active primary ad only if its impression has been recorded. */
    private fun destroyPrimaryAdIfImpressed(adsManagerX: AdsManagerX, key: AdConfigManagerRef) {
        // Only the slot matching the primary adType is checked, and types other than "n_002" and
        // "b_001" destroy nothing. Ads without a recorded impression stay cached, so a later
        // showExistingAdIfAvailable can reuse them.
        val primaryType = adsManagerX.getAdConfigManager(key, false).adType
        when (primaryType) {
            "n_002" -> {
                if (adsManagerX.isNativeAdLoaded(key) && adsManagerX.isAdImpressionRecorded(key)) {
                    adsManagerX.destroyNativeAd(key)
                }
            }
            "b_001" -> {
                if (adsManagerX.isBannerAdLoaded(key) && adsManagerX.isAdImpressionRecorded(key)) {
                    adsManagerX.destroyBannerAd(key)
                }
            }
        }
    }

    /** Destroys the fallback ad instance if it's loaded and its impression has been recorded. */
    private fun destroyFallbackAdIfImpressed(adsManagerX: AdsManagerX, key: AdConfigManagerRef) {
        // A missing or disabled fallback config means no fallback ad is destroyed, even if one is
        // loaded.
        val fbConfig = key.getRemoteConfig().fallbackConfig ?: return
        if (!fbConfig.isAdShow) return
        // Fallback impressions are looked up by this separate cache key plus the ad type, while
        // load checks and destroy use the primary key.
        val fallbackKey = fallbackCacheKey(key)
        when (fbConfig.adType) {
            "n_002" -> {
                if (adsManagerX.isNativeFallbackAdLoaded(key) &&
                    adsManagerX.isFallbackAdImpressionRecorded(fallbackKey, "n_002")
                ) {
                    adsManagerX.destroyFallbackAd(key)
                }
            }
            "b_001" -> {
                if (adsManagerX.isBannerFallbackAdLoaded(key) &&
                    adsManagerX.isFallbackAdImpressionRecorded(fallbackKey, "b_001")
                ) {
                    adsManagerX.destroyFallbackAd(key)
                }
            }
        }
    }
}
