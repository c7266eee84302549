/*
 * Keeps every ad loader and routes load, show and destroy calls by ad type. Each placement's
 * loader lives in the map for its format, keyed by the config's runtimeKey. The first load creates
 * the loader through getOrPut, and later loads, shows, loaded checks and reloads reuse that same
 * instance. Destroying a placement removes its loader, so the next load starts fresh. While
 * AdsManagerX.isAppLevelAdsInitializationSuccess is false, loads wait in pendingLoads until
 * runPendingLoads drains them through loadAdsInQueueAfterInit. Result callbacks are dropped once
 * their lifecycle owner is destroyed.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * The ad manager's state and type dispatch: one loader per placement (keyed by its runtime key) in
 * the list of its format, loads queued until the ads SDK is initialised, and the load/show/destroy
 * operations [AdsManagerX] routes by ad type.
 */
open class ParentAdsManagerX {
    /**
     * Must be assigned before any banner, native or full-screen load, because new loaders and
     * isAdFreeUser read it.
     */
    lateinit var application: Application

    /**
     * The values are typed Any?, so every read casts to the loader class of that format; a key
     * holds one loader for its placement.
     */
    val interAdList = HashMap<String, Any?>()
    val appOpenAdList = HashMap<String, Any?>()
    val rewardedAdList = HashMap<String, Any?>()
    val rewardedInterstitialAdList = HashMap<String, Any?>()
    val nativeAdList = HashMap<String, Any?>()
    val bannerAdList = HashMap<String, Any?>()
    val collapsibleBannerAdList = HashMap<String, Any?>()

    var isLoggingEnabled: Boolean = true

    /**
     * Each entry is a deferred load; every access synchronizes on the list itself.
     */
    private val pendingLoads = mutableListOf<() -> Unit>()

    /** Initialises the ads SDK; queued loads run once it reports success. */
    fun initAdsSdkAsync(application: Application, onInitialized: (() -> Unit)?) {
        AdsManagerXInit(application, onInitialized).run()
    }

    /** Runs [load] now when the SDK is initialised, else when it is. */
    private fun whenSdkReady(load: () -> Unit) {
        if (AdsManagerX.isAppLevelAdsInitializationSuccess) {
            load()
        } else {
            // A queued load runs only when runPendingLoads is next called.
            synchronized(pendingLoads) { pendingLoads += load }
        }
    }

    internal fun runPendingLoads() {
        // The list is copied and cleared inside the lock, and the loads then run outside it. Each
        // load therefore runs only once, and a load that queues again lands in the next drain
        // instead of changing the list during this iteration.
        val loads = synchronized(pendingLoads) { pendingLoads.toList().also { pendingLoads.clear() } }
        loads.forEach { it() }
    }

    /** A callback holder observed by [owner]: [block] runs for each value set while [owner] is active. */
    fun <T> listenerX(owner: LifecycleOwner, block: (T) -> Unit): MutableLiveData<T> =
        MutableLiveData<T>().also { it.observe(owner) { value -> block(value) } }

    /**
     * A null owner never counts as gone, so the callbacks of ownerless full-screen loads always
     * fire.
     */
    private fun LifecycleOwner?.isGone(): Boolean =
        this != null && lifecycle.currentState == Lifecycle.State.DESTROYED

    // ── In-screen formats (banner, native, collapsible banner) ───────────────

    fun loadInScreenAdWithTypeCheck(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        frameLayout: FrameLayout?,
        onInternetNotAvailable: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        onAdClick: (() -> Unit)? = null,
        onAnyAdAvailable: (() -> Unit)? = null,
        activity: Activity? = null,
        useAdManagerAdRequest: Boolean = false,
        onAdImpression: (() -> Unit)? = null,
    ) {
        // Two loads with the same runtime key share one loader.
        val key = adConfigManager.runtimeKey()
        // The order of calls is fixed: for Offline, onInternetNotAvailable runs before onAdLoaded,
        // and for ReadyToGo, onAdLoaded runs before onAnyAdAvailable. Every callback is skipped
        // once the owner is destroyed.
        val callbacks = InScreenCallbacks(
            onResult = { result ->
                if (!lifecycleOwner.isGone()) {
                    if (result == AdCheckResult.Offline) onInternetNotAvailable?.invoke()
                    onAdLoaded?.invoke(result)
                    if (result == AdCheckResult.ReadyToGo) onAnyAdAvailable?.invoke()
                }
            },
            mainAdAvailability = { if (!lifecycleOwner.isGone()) mainAdAvailability?.invoke() },
            onAdClick = onAdClick,
            onAdImpression = onAdImpression,
        )
        // Collapsible banners skip the ad-free shortcut below and always wait for the SDK.
        if (adConfigManager.adConfig.adType == COLLAPSIBLE_BANNER_AD) {
            // The host activity is taken from the explicit argument first, then the owner, then
            // the container's context, and may end up null.
            val host = activity ?: (lifecycleOwner as? Activity) ?: frameLayout?.context as? Activity
            val loader = collapsibleBannerAdList.getOrPut(key) { CollapsibleBannerAdsLoaderX(host) } as CollapsibleBannerAdsLoaderX
            whenSdkReady {
                // The listeners are observed by lifecycleOwner. On load, the banner is shown in
                // frameLayout and ReadyToGo is reported; on failure or denial, the container is
                // hidden and the reason is reported.
                loader.loadCollapsibleBannerAdX(
                    frameLayout, adConfigManager, null,
                    onAdLoaded = listenerX(lifecycleOwner) { _: Any? -> loader.showCollapsibleBannerAd(frameLayout); callbacks.onResult?.invoke(AdCheckResult.ReadyToGo) },
                    onAdFailed = listenerX(lifecycleOwner) { message: Any? -> frameLayout?.visibility = android.view.View.GONE; callbacks.onResult?.invoke(AdCheckResult.AdFailed(message.toString())) },
                    onAdClicked = listenerX(lifecycleOwner) { _: Any? -> onAdClick?.invoke() },
                    onAdRequestDenied = listenerX(lifecycleOwner) { _: Any? -> frameLayout?.visibility = android.view.View.GONE; callbacks.onResult?.invoke(AdCheckResult.AdNotAvailable) },
                )
            }
            return
        }
        // A new loader holds its manager at once: it stands in the list while it waits for the SDK,
        // and the is-loaded checks read the manager from it.
        val loader = if (adConfigManager.adConfig.adType == BANNER_AD) {
            bannerAdList.getOrPut(key) { BannerAdsLoaderX(application).also { it.adConfigManager = adConfigManager } } as InScreenAdLoaderX
        } else {
            // Every type other than BANNER_AD, including an unknown one, gets a NativeAdLoaderX in
            // the native list.
            nativeAdList.getOrPut(key) { NativeAdLoaderX(application).also { it.adConfigManager = adConfigManager } } as InScreenAdLoaderX
        }
        // An ad-free user is answered at once, before the SDK is waited for.
        if (isAdFreeUser(application)) {
            loader.load(adConfigManager, frameLayout, callbacks)
            return
        }
        // For everyone else, the load is queued until the SDK has initialised.
        whenSdkReady { loader.load(adConfigManager, frameLayout, callbacks) }
    }

    /**
     * The alternate placement is shown only when the main one is not loaded and the alternate is.
     * Otherwise the main loader is shown whatever its state, and the container is hidden when
     * there is no main loader at all.
     */
    fun showNativeAdX(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?, alternateConfigManager: AdConfigManagerRef? = null) {
        val loader = nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?
        if (loader?.isAdLoaded != true && alternateConfigManager != null) {
            val alternate = nativeAdList[alternateConfigManager.runtimeKey()] as NativeAdLoaderX?
            if (alternate?.isAdLoaded == true) return alternate.showNativeAd(frameLayout)
        }
        if (loader != null) loader.showNativeAd(frameLayout) else frameLayout?.visibility = android.view.View.GONE
    }

    /**
     * When no loader exists for the placement, the container is hidden.
     */
    fun showBannerAdX(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        val loader = bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?
        if (loader != null) loader.showBannerAd(frameLayout) else frameLayout?.visibility = android.view.View.GONE
    }

    /**
     * Unlike native and banner ads, a missing loader here leaves the container untouched.
     */
    fun showCollapsibleBannerAdX(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        (collapsibleBannerAdList[adConfigManager.runtimeKey()] as CollapsibleBannerAdsLoaderX?)?.showCollapsibleBannerAd(frameLayout)
    }

    /**
     * Removing the loader before destroying it means the next load for this placement builds a new
     * loader.
     */
    fun destroyNativeAdX(adConfigManager: AdConfigManagerRef) {
        (nativeAdList.remove(adConfigManager.runtimeKey()) as NativeAdLoaderX?)?.destroyAd()
    }

    fun destroyBannerX(adConfigManager: AdConfigManagerRef) {
        (bannerAdList.remove(adConfigManager.runtimeKey()) as BannerAdsLoaderX?)?.destroyAd()
    }

    fun destroyCollapsibleBannerX(adConfigManager: AdConfigManagerRef) {
        (collapsibleBannerAdList.remove(adConfigManager.runtimeKey()) as CollapsibleBannerAdsLoaderX?)?.destroyAd()
    }

    /**
     * The fallback variants take the map key directly rather than a config; a key with no entry
     * does nothing.
     */
    fun destroyFallbackNativeAdX(adName: String?) {
        (nativeAdList.remove(adName) as NativeAdLoaderX?)?.destroyAd()
    }

    fun destroyFallbackBannerX(adName: String?) {
        (bannerAdList.remove(adName) as BannerAdsLoaderX?)?.destroyAd()
    }

    fun destroyFallbackCollapsibleBannerX(adName: String?) {
        (collapsibleBannerAdList.remove(adName) as CollapsibleBannerAdsLoaderX?)?.destroyAd()
    }

    // ── Full-screen formats (interstitial, app open, rewarded, rewarded interstitial) ──

    private fun fullScreenList(adType: String): HashMap<String, Any?>? = when (adType) {
        // Unknown types map to null, so loadFullScreenAdWithTypeCheck returns silently for them
        // and showFullScreenAdWithTypeCheck reports AdNotAvailable.
        INTER_AD -> interAdList
        APP_OPEN_AD -> appOpenAdList
        REWARDED_AD -> rewardedAdList
        REWARDED_INTERSTITIAL_AD -> rewardedInterstitialAdList
        else -> null
    }

    fun loadFullScreenAdWithTypeCheck(
        lifecycleOwner: LifecycleOwner?,
        adConfigManager: AdConfigManagerRef,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        useAdManagerRequest: Boolean = false,
    ) {
        val adType = adConfigManager.adConfig.adType
        // A type that is not full-screen returns without invoking any callback.
        val list = fullScreenList(adType) ?: return
        val key = adConfigManager.runtimeKey()
        val onResult: (AdCheckResult) -> Unit = { result -> if (!lifecycleOwner.isGone()) onAdLoaded?.invoke(result) }
        val onAvailable: () -> Unit = { if (!lifecycleOwner.isGone()) mainAdAvailability?.invoke() }
        // A rewarded interstitial loader is created without a config, and its load always waits
        // for the SDK. With no owner it loads with no listeners, since listenerX needs an owner to
        // observe.
        if (adType == REWARDED_INTERSTITIAL_AD) {
            val loader = list.getOrPut(key) { RewardedInterstitialAdLoaderX(application) } as RewardedInterstitialAdLoaderX
            whenSdkReady {
                val owner = lifecycleOwner
                if (owner == null) loader.loadRewardedInterstitialAdX(adConfigManager)
                else loader.loadRewardedInterstitialAdX(
                    adConfigManager,
                    onAdLoaded = listenerX(owner) { _: Any? -> onResult(AdCheckResult.ReadyToGo); onAvailable() },
                    onAdFailed = listenerX(owner) { message: Any? -> onResult(AdCheckResult.AdFailed(message.toString())) },
                    onNotReady = listenerX(owner) { _: Any? -> onResult(AdCheckResult.AdNotAvailable) },
                )
            }
            return
        }
        // By this point the type is INTER_AD, APP_OPEN_AD or REWARDED_AD, so the else branch is
        // always the rewarded loader.
        val loader = list.getOrPut(key) {
            when (adType) {
                INTER_AD -> InterAdLoaderX(application)
                APP_OPEN_AD -> AppOpenAdX(application)
                else -> RewardedAdLoaderX(application)
            }.also { it.adConfigManager = adConfigManager }
        } as FullScreenAdLoaderX
        // Ad-free users get an answer from the loader at once, without waiting for the SDK.
        if (isAdFreeUser(application)) {
            loader.load(adConfigManager, onResult, onAvailable, onAdImpressionCallback)
            return
        }
        whenSdkReady { loader.load(adConfigManager, onResult, onAvailable, onAdImpressionCallback) }
    }

    /**
     * Shows the placement's loaded full-screen ad. When none can be shown, [mainAdAvailability] and
     * [fallbackAdAvailability] get the reason and no show or dismiss callback fires.
     */
    fun showFullScreenAdWithTypeCheck(
        activity: Activity?,
        adConfigManager: AdConfigManagerRef,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (() -> Unit)? = null,
        onAdLeftCallback: (() -> Unit)? = null,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdShowResult: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: ((AdCheckResult) -> Unit)? = null,
        fallbackAdAvailability: ((AdCheckResult) -> Unit)? = null,
        onAdRequestTimeout: (() -> Unit)? = null,
    ) {
        val list = fullScreenList(adConfigManager.adConfig.adType)
        // When no ad can be shown, the callbacks run in this order: onAdShowResult, then
        // mainAdAvailability, then either the fallback callback or the timeout callback.
        val unavailable: (AdCheckResult) -> Unit = { result ->
            onAdShowResult?.invoke(result)
            mainAdAvailability?.invoke(result)
            // The caller's flow goes on through the fallback callback, or the timeout one when
            // there is none.
            if (fallbackAdAvailability != null) fallbackAdAvailability(result) else onAdRequestTimeout?.invoke()
        }
        val key = adConfigManager.runtimeKey()
        // Dispatch is by the stored loader's class; a missing loader or an unknown type falls to
        // the else branch.
        when (val loader = list?.get(key)) {
            is FullScreenAdLoaderX -> loader.showAd(
                activity,
                FullScreenShowCallbacks(
                    onAdDismissed = onAdDismissedCallback,
                    onAdShow = { onAdShowResult?.invoke(AdCheckResult.ReadyToGo); mainAdAvailability?.invoke(AdCheckResult.ReadyToGo); onAdShowCallback?.invoke() },
                    onAdClicked = onAdLeftCallback,
                    onAdImpression = onAdImpressionCallback,
                ),
                unavailable,
            )
            is RewardedInterstitialAdLoaderX -> if (loader.isAdLoaded() && activity is ui.BaseActivity) {
                // The ad is shown only when it is loaded and the activity is a ui.BaseActivity,
                // which then serves as the owner of every listener.
                loader.showAd(
                    activity,
                    onAdClose = listenerX(activity) { _: Any? -> onAdDismissedCallback?.invoke() },
                    onAdShow = listenerX(activity) { _: Any? -> onAdShowCallback?.invoke() },
                    onAdUnavailable = listenerX(activity) { _: Any? -> unavailable(AdCheckResult.AdNotAvailable) },
                    onComplete = listenerX(activity) { _: Any? -> unavailable(AdCheckResult.AdNotAvailable) },
                )
            } else {
                // A loaded ad with a non-BaseActivity or a null activity is reported as
                // unavailable too.
                unavailable(AdCheckResult.AdNotAvailable)
            }
            else -> unavailable(AdCheckResult.AdNotAvailable)
        }
    }

    /**
     * A missing loader or a non-full-screen type counts as not loaded.
     */
    fun isFullScreenAdWithTypeLoaded(adConfigManager: AdConfigManagerRef): Boolean =
        when (val loader = fullScreenList(adConfigManager.adConfig.adType)?.get(adConfigManager.runtimeKey())) {
            is FullScreenAdLoaderX -> loader.isAdLoaded
            is RewardedInterstitialAdLoaderX -> loader.isAdLoaded()
            else -> false
        }

    /**
     * Does nothing when no loader exists for the placement.
     */
    fun reloadFullScreenAdWithType(adConfigManager: AdConfigManagerRef) {
        when (val loader = fullScreenList(adConfigManager.adConfig.adType)?.get(adConfigManager.runtimeKey())) {
            is FullScreenAdLoaderX -> loader.reloadAd()
            is RewardedInterstitialAdLoaderX -> loader.reloadAd()
        }
    }

    fun destroyFullScreenAdWithType(adConfigManager: AdConfigManagerRef) {
        // The loader is removed from its map and its dialog dismissed, so the next load creates a
        // fresh loader.
        when (val loader = fullScreenList(adConfigManager.adConfig.adType)?.remove(adConfigManager.runtimeKey())) {
            is FullScreenAdLoaderX -> loader.dismissDialog()
            is RewardedInterstitialAdLoaderX -> loader.dialogDismiss()
        }
    }

    /** Destroys every loaded or loading ad of every format and forgets its loader. */
    fun destroyAllAds() {
        // The safe casts skip null values and any value of another class.
        nativeAdList.values.forEach { (it as? InScreenAdLoaderX)?.destroyAd() }
        bannerAdList.values.forEach { (it as? InScreenAdLoaderX)?.destroyAd() }
        collapsibleBannerAdList.values.forEach { (it as? CollapsibleBannerAdsLoaderX)?.destroyAd() }
        interAdList.values.forEach { (it as? FullScreenAdLoaderX)?.dismissDialog() }
        appOpenAdList.values.forEach { (it as? FullScreenAdLoaderX)?.dismissDialog() }
        rewardedAdList.values.forEach { (it as? FullScreenAdLoaderX)?.dismissDialog() }
        rewardedInterstitialAdList.values.forEach { (it as? RewardedInterstitialAdLoaderX)?.dialogDismiss() }
        // The maps are cleared only after every loader has been torn down, never during the
        // iteration over them.
        listOf(nativeAdList, bannerAdList, collapsibleBannerAdList, interAdList, appOpenAdList, rewardedAdList, rewardedInterstitialAdList)
            .forEach { it.clear() }
    }
}

/** Runs the loads that waited for the ads SDK to initialise. */
internal fun loadAdsInQueueAfterInit() = AdsManagerX.runPendingLoads()
