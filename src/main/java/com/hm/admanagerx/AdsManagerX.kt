/*
 * Routes every ad operation in the app through one singleton that loads, shows, checks, reloads
 * and destroys ads, choosing the handling for each by the type code in the manager's
 * adConfig.adType (such as "inter_003" or "n_002"). Setup runs in order: init stores the
 * application and settings, starts Adjust and either marks the ads SDK ready at once or hands that
 * to initAdsSdkAsync on an IO coroutine. loadJsonConfig then applies a local JSON config, and
 * loadFirebaseRemoteConfig can follow to replace it with a fetched one. Each readiness signal
 * drains its own queue of waiting callbacks once, and callbacks registered after the signal run at
 * once. By-key calls turn a string key into a manager through the resolved remote config, and most
 * type-specific calls then prefer the manager held by the loader already cached under that
 * manager's runtime key.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.hm.admanagerx.utility.adjustCustomEvent
import com.hm.admanagerx.utility.initAdjustSDK
import base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Being a Kotlin object, every field below is process-wide and shared by all callers; the ad lists
 * it reads (interAdList, nativeAdList and the others) come from ParentAdsManagerX and are indexed
 * here by runtime key or by ad name.
 */
object AdsManagerX : ParentAdsManagerX() {

    /**
     * Callbacks waiting for the first remote-config-ready signal, guarded by the list's own
     * monitor; notifyRemoteConfigReady drains and clears it, so each callback runs once.
     */
    private val remoteConfigReadyListeners: MutableList<(Boolean) -> Unit> = mutableListOf()

    /**
     * Callbacks waiting for notifyAdsSdkInitialized, using the same lock-and-drain pattern as the
     * remote config queue.
     */
    private val adsSdkInitListeners: MutableList<() -> Unit> = mutableListOf()

    /**
     * Ad keys in preference order for checkBannerAdLoaded, which returns the first usable one;
     * replaced only by a non-empty list.
     */
    private val bannerAdPriorityList: MutableList<String> = mutableListOf()

    /**
     * Ad keys in preference order for checkNativeAdLoaded; same replace-only-when-non-empty rule
     * as the banner list.
     */
    private val nativeAdPriorityList: MutableList<String> = mutableListOf()

    /**
     * Set to true when loadFirebaseRemoteConfig starts and never set back in this object, so once
     * a fetch has begun the local path in scheduleLocalRemoteConfigReadyIfNoFetchPending no longer
     * marks config ready.
     */
    private var isFirebaseRemoteConfigFetchScheduled: Boolean = false

    /**
     * Becomes true on the first notifyRemoteConfigReady and stays true; from then on
     * runWhenRemoteConfigReady runs actions immediately instead of queueing them.
     */
    private var isRemoteConfigReady: Boolean = false

    /**
     * Fetch timeout in milliseconds; it is handed to the SDK in whole seconds, so 7000 becomes 7
     * and anything under 1000 becomes 0.
     */
    private var firebaseFetchTimeoutMs: Long = 7000L

    /**
     * Minimum fetch interval in seconds, never negative after initFirebase; 0 lets every fetch go
     * to the server instead of reusing a cached result.
     */
    private var firebaseMinimumFetchIntervalSeconds: Long = 0L


    var enableSystemDarkMode: Boolean = true

    var IS_PREMIUM: String = "is_premium"

    /**
     * Like IS_PREMIUM, init overwrites this on every call, falling back to the literal default
     * when the matching argument is null.
     */
    var IS_REMOVE_ADS: String = "is_remove_ads"

    var nightDefaultTheme: ThemePalette? = null

    var lightDefaultTheme: ThemePalette? = null

    var isAppLevelAdsInitializationSuccess: Boolean = false

    var isFirebaseEventEnabled: Boolean = false

    /**
     * Written only by init, where the same value also selects the Adjust sandbox environment.
     */
    var isDebugBuild: Boolean = false
        private set

    /**
     * `true` when the ready remote config came from a server fetch; `false` when it came from a
     * local config loaded by [loadJsonConfig].
     * Updated immediately before listeners in [runWhenRemoteConfigReady] are invoked.
     */
    var isRemoteConfigFromServer: Boolean = false
        private set

    /**
     * Runs and clears every queued SDK-init callback. It does not set
     * isAppLevelAdsInitializationSuccess itself, so the caller sets that flag first; otherwise
     * callbacks registered afterwards are queued again and wait for the next call.
     */
    fun notifyAdsSdkInitialized() {
        val pending = synchronized(adsSdkInitListeners) {
            // The queue is copied and cleared under the lock and the copies run outside it, so a
            // callback that registers another one neither runs while the lock is held nor changes
            // the list being iterated.
            val snapshot = adsSdkInitListeners.toList()
            adsSdkInitListeners.clear()
            snapshot
        }
        pending.forEach { listener -> listener() }
    }

    /**
     * Marks remote config ready and drains the listener queue with the given source; reached from
     * the fetch completion and from the posted local-ready check.
     */
    private fun notifyRemoteConfigReady(fromServer: Boolean) {
        // Both flags are set before the lock is taken, so a concurrent runWhenRemoteConfigReady
        // either lands in the snapshot below or sees the flag on its locked re-check and runs its
        // action itself; no listener is lost or run twice.
        isRemoteConfigReady = true
        isRemoteConfigFromServer = fromServer
        val pending = synchronized(remoteConfigReadyListeners) {
            val snapshot = remoteConfigReadyListeners.toList()
            remoteConfigReadyListeners.clear()
            snapshot
        }
        // Each listener receives fromServer; on a repeated call the queue is already empty, so
        // only the flags change.
        pending.forEach { listener -> listener(fromServer) }
    }

    /**
     * When [isFirebaseRemoteConfigFetchScheduled] is false (no Firebase fetch in flight), treat a
     * locally stored root (e.g. after [loadJsonConfig]) as ready for [runWhenRemoteConfigReady].
     */
    private fun scheduleLocalRemoteConfigReadyIfNoFetchPending() {
        // Posted to the main looper rather than run now, so a loadFirebaseRemoteConfig chained
        // right after loadJsonConfig on the main thread sets the fetch flag first. Example:
        // loadJsonConfig(json).loadFirebaseRemoteConfig() leaves this check seeing the flag true,
        // and listeners wait for the fetch result instead of a local one.
        Handler(Looper.getMainLooper()).post {
            // Also skipped once config is ready, so a repeated loadJsonConfig does not flip
            // isRemoteConfigFromServer back to false.
            if (!isFirebaseRemoteConfigFetchScheduled && !isRemoteConfigReady) {
                notifyRemoteConfigReady(fromServer = false)
            }
        }
    }

    /**
     * Yields a manager only when a remote config exists for the key and its adType is in
     * validAdTypes; anything else gives null, which the by-key methods treat as an unknown key.
     */
    private fun resolveDynamicManager(adKey: String): AdConfigManagerRef? {
        val config = resolveRemoteConfigByKey(adKey) ?: return null
        if (config.adType !in validAdTypes) return null
        return DynamicAdConfigManager.getOrCreate(adKey, config)
    }

    /**
     * Stores the application and settings, starts Adjust and starts ads SDK initialization,
     * returning the object for chaining. A second call resets the SDK-ready flag and replaces
     * every stored setting with the new arguments.
     */
    fun init(
        application: Application,
        enableSystemDarkMode: Boolean = true,
        initAsync: Boolean = true,
        firebaseRemoteConfigKey: String,
        nightDefaultTheme: ThemePalette? = null,
        lightDefaultTheme: ThemePalette? = null,
        onInitialized: (() -> Unit)? = null,
        premiumKey:String?=null,
        removeAdsKey:String?=null,
        adjustAppToken: String? = null,
        adjustEnvironment: String? = null,
        isDebugBuild: Boolean = false
    ) : AdsManagerX{
        // Leading and trailing whitespace is trimmed, so the fetch and firebaseAdsConfigJson both
        // use the bare key.
        FIREBASE_ADS_CONFIG_KEY = firebaseRemoteConfigKey.trim()
        // loadJsonConfig(resourceID) reads raw resources through this stored application, so init
        // has to run before that form of loadJsonConfig.
        this.application=application
        this.enableSystemDarkMode=enableSystemDarkMode
        // Cleared before either branch below, so runWhenAdsSdkInitialized queues actions until
        // this call's initialization path marks the SDK ready.
        this.isAppLevelAdsInitializationSuccess=false
        this.nightDefaultTheme=nightDefaultTheme
        this.lightDefaultTheme=lightDefaultTheme
        this.isDebugBuild=isDebugBuild
        this.IS_PREMIUM=premiumKey?:"is_premium"
        this.IS_REMOVE_ADS=removeAdsKey?:"is_remove_ads"
        isInterAdShow(application,false)
        resetAppOpenChecks(application)

        application.initAdjustSDK(
            token = adjustAppToken,
            sandbox = isDebugBuild
        )
        // With initAsync the work runs on an IO-dispatcher coroutine and onInitialized is handed
        // to initAdsSdkAsync; the synchronous branch below does not call onInitialized.
        if (initAsync) {
            CoroutineScope(Dispatchers.IO).launch {
                initAdsSdkAsync(
                    application = application,
                    onInitialized = onInitialized
                )
            }
        } else {
            // The flag is set before the queue is drained so that anything registered afterwards
            // runs immediately instead of waiting in the queue.
            isAppLevelAdsInitializationSuccess = true
            notifyAdsSdkInitialized()
        }
        return this
    }

    /** [init] in the argument names the application class passes. */
    fun init(
        context: Application,
        isDebug: Boolean = false,
        testDevicesEnable: Boolean = false,
        prefix: String,
        isEventUpdate: ((String, Boolean) -> Unit)? = null,
        premiumKey: String? = null,
        removeAds: String? = null,
        adjustToken: String? = null,
        enableLogging: Boolean = true
    ): AdsManagerX {
        // Logging is switched before delegating; every parameter of the main init not passed here
        // (dark mode, initAsync, themes, Adjust environment) keeps its default, so SDK
        // initialization runs asynchronously.
        isLoggingEnabled = enableLogging
        return init(
            application = context,
            firebaseRemoteConfigKey = prefix,
            premiumKey = premiumKey,
            removeAdsKey = removeAds,
            adjustAppToken = adjustToken,
            isDebugBuild = isDebug
        )
    }

    /**
     * Configures and immediately initializes Firebase Remote Config.
     *
     * @param fetchTimeoutMs Fetch timeout, in milliseconds, stored for later remote config loads.
     * Values less than `0` are coerced to `0`.
     * @param minimumFetchIntervalSeconds Minimum interval, in seconds, used to pick the fetch interval
     * passed to the SDK initialization. Values less than `0` are coerced to `0`.
     * @param onRemoteConfigReady Callback invoked after the SDK initialization call.
     * @return The current [AdsManagerX] instance.
     */
    fun initFirebase(
        fetchTimeoutMs: Long = 7_000L,
        minimumFetchIntervalSeconds: Long = 0L,
        onRemoteConfigReady: (() -> Unit)? = null
    ): AdsManagerX {
        // Negative values are clamped to 0 and stored, so later loadFirebaseRemoteConfig calls
        // reuse them as their defaults.
        firebaseFetchTimeoutMs = fetchTimeoutMs.coerceAtLeast(0L)
        firebaseMinimumFetchIntervalSeconds = minimumFetchIntervalSeconds.coerceAtLeast(0L)

        // The SDK initialization receives the interval after mapSecondsToFetchInterval has
        // converted it, before the settings below are applied.
        ensureRemoteConfigSdkInitialized(mapSecondsToFetchInterval(firebaseMinimumFetchIntervalSeconds))
        // The settings are applied asynchronously and the returned task is not awaited; the
        // timeout uses integer division, so 7500 ms becomes 7 s and 999 ms becomes 0 s.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(firebaseMinimumFetchIntervalSeconds)
                .setFetchTimeoutInSeconds(firebaseFetchTimeoutMs / 1000L)
                .build()
        )
        // Invoked synchronously right after the settings call is issued, not when the settings
        // task or any fetch completes.
        onRemoteConfigReady?.invoke()
        return this
    }

    /**
     * Loads the ads remote config stored under [FIREBASE_ADS_CONFIG_KEY] through the Firebase SDK.
     *
     * @param onSuccess Called with whether the config came from the server, after the listeners
     * registered with [runWhenRemoteConfigReady] have been notified.
     * @return The current [AdsManagerX] instance.
     */
    fun loadFirebaseRemoteConfig(
        fetchTimeoutMs: Long = firebaseFetchTimeoutMs,
        minimumFetchIntervalInSeconds: Long = firebaseMinimumFetchIntervalSeconds,
        onSuccess: ((Boolean) -> Unit)? = null
    ): AdsManagerX {
        // Re-runs initFirebase with these values, which also overwrites the stored timeout and
        // interval; with the defaults the stored values are simply reused.
        initFirebase(fetchTimeoutMs, minimumFetchIntervalInSeconds)
        // Set before the fetch starts so the posted local-ready check from loadJsonConfig skips
        // itself and readiness waits for this fetch's result.
        isFirebaseRemoteConfigFetchScheduled = true
        Log.i(
            "FirebaseRemoteConfig",
            "loadFirebaseRemoteConfig key=$FIREBASE_ADS_CONFIG_KEY " +
                "timeoutMs=$firebaseFetchTimeoutMs fetchInterval=$firebaseMinimumFetchIntervalSeconds"
        )

        // The fetched value of the key is applied when it parses; otherwise the local config
        // (registered as the key's default by loadJsonConfig) stays in force.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
            val fromServer = task.isSuccessful && task.result == true && applyFetchedFirebaseRemoteConfig()
            // fromServer needs all three: a successful task, a true result (fetched values were
            // activated) and a successful apply, and the apply only runs when the first two hold.
            // On any miss the locally loaded root stays in force, and only when none was loaded
            // does applyDefaultAdConfig run.
            if (!fromServer && remoteRoot == null) applyDefaultAdConfig()
            // Listeners run before onSuccess, on the thread the Task delivers completion to, which
            // for a listener added without an executor is the main thread.
            notifyRemoteConfigReady(fromServer)
            onSuccess?.invoke(fromServer)
        }
        return this
    }

    fun showAppOpenAd(
        context: Activity?,
        adConfigManager: AdConfigManagerRef,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (() -> Unit)? = null,
        onAdLeftCallback: (()->Unit)? = null,
        onAdImpressionCallback: (()->Unit)? = null,
        onAdShowResult: ((AdCheckResult)->Unit)? = null,
        mainAdAvailability: ((AdCheckResult)->Unit)?=null,
        onAdRequestTimeout:(()->Unit)? = null,
    ) {
        // A loader cached under this manager's runtime key supplies its own manager, so the show
        // uses the instance that loaded the ad; with nothing cached the passed manager is used.
        val cachedAppOpenAd: AppOpenAdX? =
            appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?
        val resolveManager = cachedAppOpenAd?.adConfigManager
        val manager = resolveManager ?: adConfigManager
        // The two callbacks are passed crosswise: the caller's onAdShowCallback fills the
        // dismissed slot and onAdDismissedCallback fills the show slot. showAdByKey passes its
        // module-finished callback as onAdShowCallback for app-open ads so that it reaches the
        // dismissed slot.
        showFullScreenAdWithTypeCheck(
            activity=context,
            adConfigManager=manager,
            onAdDismissedCallback = onAdShowCallback,
            onAdShowCallback=onAdDismissedCallback,
            onAdLeftCallback=onAdLeftCallback,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdShowResult=onAdShowResult,
            mainAdAvailability=mainAdAvailability,
            onAdRequestTimeout = onAdRequestTimeout
        )
    }

    /**
     * Prefers any interstitial that is already loaded and not yet shown, even one loaded for a
     * different manager, over the one passed in.
     */
    fun showInterAd(
        activity: BaseActivity,
        adConfigManager: AdConfigManagerRef,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (() -> Unit)? = null,
        onAdLeftCallback: (()->Unit)?=null,
        onAdImpressionCallback: (()->Unit)?=null,
        onAdShowResult: ((AdCheckResult)->Unit)?=null,
        mainAdAvailability: ((AdCheckResult)->Unit)?=null,
        fallbackAdAvailability: ((AdCheckResult) -> Unit)? = null
    ) {
        // checkInterLoadedAd returns a cache key; getLoadedInterAdConfig maps it back to a
        // manager, and the passed manager is used when that lookup finds nothing.
        val loadedInterKey = checkInterLoadedAd()
        // With nothing loaded, the manager of the loader cached under the passed manager's runtime
        // key is used, as in the other show methods.
        val resolveManager = if (loadedInterKey != null) {
            getLoadedInterAdConfig(loadedInterKey) ?: adConfigManager
        } else {
            val cached: InterAdLoaderX? = interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?
            cached?.adConfigManager ?: adConfigManager
        }
        // Callbacks go straight through here, not crosswise as in showAppOpenAd, and
        // fallbackAdAvailability always receives a non-null wrapper even when the caller passed
        // null.
        showFullScreenAdWithTypeCheck(
            activity = activity,
            adConfigManager = resolveManager,
            onAdDismissedCallback = {
                onAdDismissedCallback?.invoke()
            },
            onAdShowCallback = onAdShowCallback,
            onAdLeftCallback = onAdLeftCallback,
            onAdImpressionCallback = {
                onAdImpressionCallback?.invoke()
            },
            onAdShowResult = onAdShowResult,
            mainAdAvailability = mainAdAvailability,
            fallbackAdAvailability = { result ->
                fallbackAdAvailability?.invoke(result)
            }
        )
    }

    fun showRewardedAd(
        context: Activity?,
        adConfigManager: AdConfigManagerRef,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (() -> Unit)? = null,
        onAdLeftCallback: (()->Unit)? = null,
        onAdImpressionCallback: (()->Unit)? = null,
        onAdShowResult: ((AdCheckResult)->Unit)? = null,
        mainAdAvailability: ((AdCheckResult)->Unit)?=null,
        onAdRequestTimeout: (() -> Unit)? = null
    ) {
        val cached: RewardedAdLoaderX? = rewardedAdList[adConfigManager.runtimeKey()] as RewardedAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        // Same crosswise mapping of the dismissed and show callbacks as showAppOpenAd.
        showFullScreenAdWithTypeCheck(
            activity = context,
            adConfigManager = manager,
            onAdDismissedCallback = onAdShowCallback,
            onAdShowCallback = onAdDismissedCallback,
            onAdLeftCallback=onAdLeftCallback,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdShowResult=onAdShowResult,
            mainAdAvailability=mainAdAvailability,
            onAdRequestTimeout = onAdRequestTimeout
        )
    }

    fun showRewardedInterstitialAd(
        context: Activity?,
        adConfigManager: AdConfigManagerRef,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (() -> Unit)? = null,
        onAdLeftCallback: (()->Unit)?=null,
        onAdImpressionCallback: (()->Unit)?=null,
        onAdShowResult: ((AdCheckResult)->Unit)?=null,
        mainAdAvailability: ((AdCheckResult)->Unit)?=null,
        onAdRequestTimeout: (() -> Unit)? = null
    ) {
        val cached: RewardedInterstitialAdLoaderX? =
            rewardedInterstitialAdList[adConfigManager.runtimeKey()] as RewardedInterstitialAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        // Same crosswise mapping of the dismissed and show callbacks as showAppOpenAd.
        showFullScreenAdWithTypeCheck(
            activity = context,
            adConfigManager = manager,
            onAdDismissedCallback = onAdShowCallback,
            onAdShowCallback = onAdDismissedCallback,
            onAdLeftCallback=onAdLeftCallback,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdShowResult=onAdShowResult,
            mainAdAvailability=mainAdAvailability,
            onAdRequestTimeout = onAdRequestTimeout
        )
    }

    /**
     * Dispatches on the resolved manager's adType rather than on the method's name, so a manager
     * typed n_002 is shown as a native ad here; types other than the three listed do nothing.
     */
    fun showBannerAd(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        val cached: BannerAdsLoaderX? =
            bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        when (manager.adConfig.adType) {
            "n_002" -> showNativeAdX(manager, frameLayout)
            "b_001" -> showBannerAdX(manager, frameLayout)
            "b_clp_007" -> showCollapsibleBannerAdX(manager, frameLayout)
        }
    }

    /**
     * Shows only when the resolved type is b_clp_007; any other type is ignored without a
     * callback.
     */
    fun showCollapsibleBannerAd(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        val cached: CollapsibleBannerAdsLoaderX? =
            collapsibleBannerAdList[adConfigManager.runtimeKey()] as CollapsibleBannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        if (manager.adConfig.adType == "b_clp_007") {
            showCollapsibleBannerAdX(manager, frameLayout)
        }
    }

    fun showNativeAd(
        adConfigManager: AdConfigManagerRef,
        frameLayout: FrameLayout?,
        alternateConfigManager: AdConfigManagerRef? = null
    ) {
        Log.e("CHECK_ALTERNATE_CONFIG", "adConfigManager: ${adConfigManager.getManagerName()}")
        Log.e("CHECK_ALTERNATE_CONFIG", "alternateConfig: ${alternateConfigManager?.getManagerName()}")
        Log.e("CHECK_ALTERNATE_CONFIG", "alternateConfig11111: ${alternateConfigManager?.adConfig}")
        // The cache lookup mirrors showBannerAd, but in nativeAdList; only the n_002 branch
        // receives alternateConfigManager, which showAdByKey resolves from preferredFallbackKey.
        val cached: NativeAdLoaderX? =
            nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        when (manager.adConfig.adType) {
            "n_002" -> showNativeAdX(manager, frameLayout, alternateConfigManager)
            "b_001" -> showBannerAdX(manager, frameLayout)
            "b_clp_007" -> showCollapsibleBannerAdX(manager, frameLayout)
        }
    }

    fun loadBannerAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        frameLayout: FrameLayout?,
        onInternetNotAvailable:(() -> Unit)?=null,
        onAdLoaded:((AdCheckResult)->Unit)?=null,
        mainAdAvailability:(()->Unit)?=null,
        onAdClick: (() -> Unit)? = null,
        onAnyAdAvailable:(()->Unit)?=null,
        useAdManagerAdRequest: Boolean = false
    ) {
        // The passed manager's adConfig is overwritten with the banner type before loading, so
        // later show, check and destroy calls that dispatch on adType treat it as a banner.
        // Example: loadBannerAd on a manager whose config said n_002 makes a later showNativeAd
        // route it to showBannerAdX.
        adConfigManager.adConfig.adType = "b_001"
        loadInScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager = adConfigManager,
            frameLayout = frameLayout,
            onInternetNotAvailable = onInternetNotAvailable,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability,
            onAdClick = onAdClick,
            onAnyAdAvailable = onAnyAdAvailable,
            useAdManagerAdRequest = useAdManagerAdRequest
        )
    }

    fun loadNativeAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        frameLayout: FrameLayout?,
        onInternetNotAvailable:(() -> Unit)?=null,
        onAdLoaded:((AdCheckResult)->Unit)?=null,
        mainAdAvailability:(()->Unit)?=null,
        onAdClick: (() -> Unit)? = null,
        onAnyAdAvailable:(()->Unit)?=null,
        useAdManagerAdRequest: Boolean = false
    ) {
        Log.e("CHECK_FALLBACK","loadNativeAd: ${adConfigManager.adConfig.adType}")
        // Stamps n_002 onto the shared adConfig, as loadBannerAd does with b_001; the log line
        // above records the type before it is overwritten.
        adConfigManager.adConfig.adType = "n_002"
        loadInScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager = adConfigManager,
            frameLayout = frameLayout,
            onInternetNotAvailable = onInternetNotAvailable,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability,
            onAdClick = onAdClick,
            onAnyAdAvailable = onAnyAdAvailable,
            useAdManagerAdRequest = useAdManagerAdRequest
        )
    }

    fun loadCollapsibleBannerAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        frameLayout: FrameLayout?,
        onInternetNotAvailable:(() -> Unit)?=null,
        onAdLoaded:((AdCheckResult)->Unit)?=null,
        mainAdAvailability:(()->Unit)?=null,
        onAdClick: (() -> Unit)? = null,
        onAnyAdAvailable:(()->Unit)?=null,
        activity: Activity?,
        useAdManagerAdRequest: Boolean = false
    ) {
        // Stamps b_clp_007; this is the only in-screen load that forwards an activity.
        adConfigManager.adConfig.adType = "b_clp_007"
        loadInScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager = adConfigManager,
            frameLayout = frameLayout,
            onInternetNotAvailable = onInternetNotAvailable,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability,
            onAdClick = onAdClick,
            onAnyAdAvailable = onAnyAdAvailable,
            activity = activity,
            useAdManagerAdRequest = useAdManagerAdRequest
        )
    }

    fun loadAppOpenAd(
        lifecycleOwner:LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Any?)? = null,
        mainAdAvailability: (() -> Unit)? = null
    ) {
        // Stamps ao_004 before the shared full-screen loader runs, so type-dispatching calls treat
        // this manager as app-open from now on.
        adConfigManager.adConfig.adType="ao_004"
        // The caller's callback may return a value, so it is wrapped in a lambda that calls it and
        // returns Unit, the form the other full-screen loads pass.
        loadFullScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager=adConfigManager,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdLoaded = onAdLoaded?.let { callback -> { result: AdCheckResult -> callback(result); Unit } },
            mainAdAvailability = mainAdAvailability
        )
    }

    fun loadInterAd(
        lifecycleOwner:LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null
    ) {
        // Stamps inter_003; unlike the rewarded loads there is no useAdManagerRequest option here.
        adConfigManager.adConfig.adType="inter_003"
        loadFullScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager=adConfigManager,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability
        )
    }

    fun loadRewardedAd(
        lifecycleOwner:LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        useAdManagerRequest: Boolean = false
    ) {
        // Stamps rv_005 and forwards useAdManagerRequest to the shared loader.
        adConfigManager.adConfig.adType="rv_005"
        loadFullScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager=adConfigManager,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability,
            useAdManagerRequest = useAdManagerRequest
        )
    }

    fun loadRewardedInterstitialAd(
        lifecycleOwner:LifecycleOwner,
        adConfigManager: AdConfigManagerRef,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdLoaded: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        useAdManagerRequest: Boolean = false
    ) {
        // Stamps r_inter_006 and forwards useAdManagerRequest to the shared loader.
        adConfigManager.adConfig.adType="r_inter_006"
        loadFullScreenAdWithTypeCheck(
            lifecycleOwner=lifecycleOwner,
            adConfigManager=adConfigManager,
            onAdImpressionCallback=onAdImpressionCallback,
            onAdLoaded = onAdLoaded,
            mainAdAvailability = mainAdAvailability,
            useAdManagerRequest = useAdManagerRequest
        )
    }

    /**
     * Walks nativeAdPriorityList in order and returns the first key's manager whose native ad is
     * loaded with no recorded impression; unresolved keys are skipped and an empty list gives
     * null. Example: with keys [a, b], where a is loaded but already shown and b is loaded, b's
     * manager is returned.
     */
    fun checkNativeAdLoaded(): AdConfigManagerRef? {
        return nativeAdPriorityList.firstNotNullOfOrNull {
            val manager = resolveAdConfigManagerByKey(it)
            if (manager != null && isNativeAdLoaded(manager) && !isAdImpressionRecorded(manager)) {
                return@firstNotNullOfOrNull manager
            }
            return@firstNotNullOfOrNull null
        }
    }

    /**
     * Same walk over bannerAdPriorityList; isBannerAdLoaded routes by the manager's type, so a
     * priority key whose type is n_002 is checked in nativeAdList.
     */
    fun checkBannerAdLoaded(): AdConfigManagerRef? {
        return bannerAdPriorityList.firstNotNullOfOrNull {
            val manager = resolveAdConfigManagerByKey(it)
            if (manager != null && isBannerAdLoaded(manager) && !isAdImpressionRecorded(manager)) {
                return@firstNotNullOfOrNull manager
            }
            return@firstNotNullOfOrNull null
        }
    }

    /**
     * True when any cached interstitial loader reports a request in flight; null entries count as
     * not requesting.
     */
    fun isInterRequested(): Boolean {
        return interAdList.values.any {
            (it as InterAdLoaderX?)?.isAdRequesting == true
        }
    }

    /**
     * Returns the key of the first cached interstitial that is loaded with no impression yet, in
     * the map's iteration order; null when none qualifies.
     */
    fun checkInterLoadedAd(): String? {
        return interAdList.entries.firstOrNull { (_, value) ->
            val loader = value as InterAdLoaderX?
            loader != null && loader.isAdLoaded && !loader.isAdImpression
        }?.key
    }

    /**
     * Tries the dynamic managers by name, then by runtime key, then the AdConfigManager enum
     * entries by name or runtime key; a null or blank key returns null without searching.
     */
    fun getLoadedInterAdConfig(loadedInterKey: String?): AdConfigManagerRef? {
        if (loadedInterKey.isNullOrBlank()) return null
        return DynamicAdConfigManager.find(loadedInterKey)
            ?: DynamicAdConfigManager.findByRuntimeKey(loadedInterKey)
            ?: AdConfigManager.entries.firstOrNull {
                it.name == loadedInterKey || it.runtimeKey() == loadedInterKey
            }
    }

    /**
     * Replaces the banner ad priority list when [bannerAdsList] is not empty.
     */
    fun loadPriorityBannerAdsList(bannerAdsList: List<String>):AdsManagerX{
        // An empty list leaves the current priorities in place, so this call cannot clear the
        // list; duplicate keys are kept as given.
        if (bannerAdsList.isNotEmpty()) {
            bannerAdPriorityList.clear()
            bannerAdPriorityList.addAll(bannerAdsList)
        }
        return this
    }

    /**
     * Replaces the native ad priority list when [nativeAdList] is not empty.
     */
    fun loadPriorityNativeAdsList(nativeAdList: List<String>):AdsManagerX{
        // Same replace-only-when-non-empty rule as loadPriorityBannerAdsList.
        if (nativeAdList.isNotEmpty()) {
            nativeAdPriorityList.clear()
            nativeAdPriorityList.addAll(nativeAdList)
        }
        return this
    }

    /**
     * Registers app-wide callbacks on the app-open loader cached under the manager's runtime key;
     * if nothing is cached yet the call does nothing and nothing is kept for a later load.
     */
    fun setApplicationLevelAppOpenAdListeners(
        activity: BaseActivity,
        adConfigManager: AdConfigManagerRef,
        onShowAdCompleteListener: (() -> Unit)? = null,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdShowCallback: (()->Unit)?=null,
        onAdLeftCallback: (()->Unit)?=null,
        onAdShowResult: ((Boolean)->Unit)?=null,
        mainAdAvailability: (()->Unit)?=null,
    ) {
        val cached: AppOpenAdX? =
            appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?
        if (cached != null) {
            // Each callback is passed through listenerX bound to the activity; the lambdas that
            // take Unit adapt the no-argument callbacks to that form.
            val showAdCompleteListener = listenerX(activity) { _: Unit -> onShowAdCompleteListener?.invoke() }
            val dismissedListener = listenerX(activity) { _: Unit -> onAdDismissedCallback?.invoke() }
            val showListener = listenerX(activity) { _: Unit -> onAdShowCallback?.invoke() }
            // Arguments follow the loader's own parameter order, which differs from this method's:
            // dismissed comes before show-complete, and show comes after left.
            cached.setApplicationLevelAppOpenAdListeners(
                dismissedListener,
                showAdCompleteListener,
                listenerX(activity) { _: Unit -> onAdLeftCallback?.invoke() },
                showListener,
                listenerX(activity) { result: Boolean -> onAdShowResult?.invoke(result) },
                listenerX(activity) { _: Unit -> mainAdAvailability?.invoke() }
            )
        }
    }

    fun destroyNativeAd(adConfigManager: AdConfigManagerRef) {
        val cached: NativeAdLoaderX? =
            nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        // Destroys by the resolved type, so a manager last loaded as a banner is destroyed as a
        // banner even through destroyNativeAd.
        when (manager.adConfig.adType) {
            "n_002" -> {
                destroyNativeAdX(manager)
            }

            "b_001" -> {
                destroyBannerX(manager)
            }

            "b_clp_007" -> {
                destroyCollapsibleBannerX(manager)
            }
        }
    }

    fun destroyBannerAd(adConfigManager: AdConfigManagerRef) {
        val cached: BannerAdsLoaderX? =
            bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        when (manager.adConfig.adType) {
            "n_002" -> destroyNativeAdX(manager)
            "b_001" -> destroyBannerX(manager)
            "b_clp_007" -> destroyCollapsibleBannerX(manager)
        }
    }

    /**
     * Only managers typed b_clp_007 are destroyed here; other types are left untouched.
     */
    fun destroyCollapsibleBannerAd(adConfigManager: AdConfigManagerRef) {
        val cached: CollapsibleBannerAdsLoaderX? =
            collapsibleBannerAdList[adConfigManager.runtimeKey()] as CollapsibleBannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        if (manager.adConfig.adType == "b_clp_007") {
            destroyCollapsibleBannerX(manager)
        }
    }

    /**
     * This and the full-screen destroy, reload and loaded checks below resolve the manager through
     * the matching cached loader first, then hand it to a shared helper that dispatches by type.
     */
    fun destroyAppOpenAd(adConfigManager: AdConfigManagerRef) {
        val cached: AppOpenAdX? = appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?
        destroyFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun destroyInterAd(adConfigManager: AdConfigManagerRef) {
        val cached: InterAdLoaderX? = interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?
        destroyFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun destroyRewardedAd(adConfigManager: AdConfigManagerRef) {
        val cached: RewardedAdLoaderX? = rewardedAdList[adConfigManager.runtimeKey()] as RewardedAdLoaderX?
        destroyFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun destroyRewardedInterstitialAd(adConfigManager: AdConfigManagerRef) {
        val cached: RewardedInterstitialAdLoaderX? =
            rewardedInterstitialAdList[adConfigManager.runtimeKey()] as RewardedInterstitialAdLoaderX?
        destroyFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun reloadAppOpenAd(adConfigManager: AdConfigManagerRef) {
        val cached: AppOpenAdX? = appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?
        reloadFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun reloadInterAd(adConfigManager: AdConfigManagerRef) {
        val cached: InterAdLoaderX? = interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?
        reloadFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun reloadRewardedAd(adConfigManager: AdConfigManagerRef) {
        val cached: RewardedAdLoaderX? = rewardedAdList[adConfigManager.runtimeKey()] as RewardedAdLoaderX?
        reloadFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun reloadRewardedInterstitialAd(adConfigManager: AdConfigManagerRef) {
        val cached: RewardedInterstitialAdLoaderX? =
            rewardedInterstitialAdList[adConfigManager.runtimeKey()] as RewardedInterstitialAdLoaderX?
        reloadFullScreenAdWithType(cached?.adConfigManager ?: adConfigManager)
    }

    fun isAppOpenAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: AppOpenAdX? = appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?
        return isFullScreenAdWithTypeLoaded(cached?.adConfigManager ?: adConfigManager)
    }

    fun isInterAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: InterAdLoaderX? = interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?
        return isFullScreenAdWithTypeLoaded(cached?.adConfigManager ?: adConfigManager)
    }

    fun isRewardedAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: RewardedAdLoaderX? = rewardedAdList[adConfigManager.runtimeKey()] as RewardedAdLoaderX?
        return isFullScreenAdWithTypeLoaded(cached?.adConfigManager ?: adConfigManager)
    }

    fun isRewardedInterstitialAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: RewardedInterstitialAdLoaderX? =
            rewardedInterstitialAdList[adConfigManager.runtimeKey()] as RewardedInterstitialAdLoaderX?
        return isFullScreenAdWithTypeLoaded(cached?.adConfigManager ?: adConfigManager)
    }

    /**
     * The bannerAdList lookup only decides which type to check; the loaded flag is then read under
     * the passed manager's runtime key from the list for that type, and unknown types give false.
     */
    fun isBannerAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: BannerAdsLoaderX? =
            bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        val key = adConfigManager.runtimeKey()
        return when (manager.adConfig.adType) {
            "n_002" -> (nativeAdList[key] as NativeAdLoaderX?)?.isAdLoaded ?: false
            "b_001" -> (bannerAdList[key] as BannerAdsLoaderX?)?.isAdLoaded ?: false
            "b_clp_007" -> (collapsibleBannerAdList[key] as CollapsibleBannerAdsLoaderX?)?.isAdLoaded ?: false
            else -> false
        }
    }

    /**
     * Same as isBannerAdLoaded except that the cached manager is taken from nativeAdList.
     */
    fun isNativeAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: NativeAdLoaderX? =
            nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        val key = adConfigManager.runtimeKey()
        return when (manager.adConfig.adType) {
            "n_002" -> (nativeAdList[key] as NativeAdLoaderX?)?.isAdLoaded ?: false
            "b_001" -> (bannerAdList[key] as BannerAdsLoaderX?)?.isAdLoaded ?: false
            "b_clp_007" -> (collapsibleBannerAdList[key] as CollapsibleBannerAdsLoaderX?)?.isAdLoaded ?: false
            else -> false
        }
    }

    fun isCollapsibleBannerAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val cached: CollapsibleBannerAdsLoaderX? =
            collapsibleBannerAdList[adConfigManager.runtimeKey()] as CollapsibleBannerAdsLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        // False unless the resolved type is b_clp_007 and a loader is cached under the passed
        // manager's runtime key.
        if (manager.adConfig.adType == "b_clp_007") {
            val loader = collapsibleBannerAdList[adConfigManager.runtimeKey()] as CollapsibleBannerAdsLoaderX?
            if (loader != null) {
                return loader.isAdLoaded
            }
        }
        return false
    }

    /**
     * Looks up by ad name rather than runtime key and covers only interstitial, native and banner
     * types; any other type, or no cached loader, gives false.
     */
    fun isFallbackAdImpressionRecorded(adName: String?, adType: String): Boolean = when (adType) {
        "inter_003" -> (interAdList[adName] as InterAdLoaderX?)?.isAdImpression ?: false
        "n_002" -> (nativeAdList[adName] as NativeAdLoaderX?)?.isAdImpression ?: false
        "b_001" -> (bannerAdList[adName] as BannerAdsLoaderX?)?.isAdImpression ?: false
        else -> false
    }

    fun destroyFallbackAd(adConfigManager: AdConfigManagerRef) {
        // getAdConfigManager returns the main config when there is no fallback config, so in that
        // case the main config's ad name is what gets passed on.
        val cfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        when (cfg.adType) {
            "n_002" -> destroyFallbackNativeAdX(cfg.adName)
            "b_001" -> destroyFallbackBannerX(cfg.adName)
            "b_clp_007" -> destroyFallbackCollapsibleBannerX(cfg.adName)
        }
    }

    /** Returns the fallback config of this manager when [isFallbackAd] is set and one exists, else its remote config. */
    fun AdConfigManagerRef.getAdConfigManager(isFallbackAd: Boolean): AdConfig {
        if (!isFallbackAd) return getRemoteConfig()
        return getRemoteConfig().fallbackConfig ?: getRemoteConfig()
    }

    // ── Fallback ad helpers ─────────────────────────────────────────────────

    /**
     * Shows the banner ad cached under [adName], if any.
     */
    fun showBannerFallbackAd(adName: String?, frameLayout: FrameLayout?) {
        // The safe cast turns a missing entry or a loader of another type into a no-op.
        val loader = bannerAdList[adName] as? BannerAdsLoaderX
        loader?.showBannerAd(frameLayout)
    }

    /**
     * Shows the native ad cached under [adName], if any.
     */
    fun showNativeFallbackAd(adName: String?, frameLayout: FrameLayout?) {
        // Same no-op rule as the banner form for a missing or mistyped entry.
        val loader = nativeAdList[adName] as? NativeAdLoaderX
        loader?.showNativeAd(frameLayout)
    }

    /**
     * Shows the fallback banner of [adConfigManager]; when its main config is not a banner, the
     * banner cached under its own runtime key is used if no fallback banner is cached.
     */
    fun showBannerFallbackAd(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        // The fallback cache key is built by resolveInScreenAdCacheKey from the fallback config,
        // or the main config when none exists, with useFallback = true.
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        val fallbackKey = adConfigManager.resolveInScreenAdCacheKey(fallbackCfg, useFallback = true)
        // Example: main type n_002 with no banner under the fallback key shows the banner under
        // the runtime key; main type b_001 with no fallback banner shows nothing, since the
        // runtime-key entry would be the main banner itself.
        val loader = (bannerAdList[fallbackKey] as? BannerAdsLoaderX)
            ?: if (adConfigManager.getRemoteConfig().adType == "b_001") {
                null
            } else {
                bannerAdList[adConfigManager.runtimeKey()] as? BannerAdsLoaderX
            }
        loader?.showBannerAd(frameLayout)
    }

    /**
     * Shows the fallback native ad of [adConfigManager]; when its main config is not a native ad,
     * the native ad cached under its own runtime key is used if no fallback native ad is cached.
     */
    fun showNativeFallbackAd(adConfigManager: AdConfigManagerRef, frameLayout: FrameLayout?) {
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        val fallbackKey = adConfigManager.resolveInScreenAdCacheKey(fallbackCfg, useFallback = true)
        // Mirrors the banner form with n_002 and nativeAdList.
        val loader = (nativeAdList[fallbackKey] as? NativeAdLoaderX)
            ?: if (adConfigManager.getRemoteConfig().adType == "n_002") {
                null
            } else {
                nativeAdList[adConfigManager.runtimeKey()] as? NativeAdLoaderX
            }
        loader?.showNativeAd(frameLayout)
    }

    /**
     * Whether the fallback banner of [adConfigManager] is loaded; when its main config is not a
     * banner, a loaded banner under its own runtime key also counts.
     */
    fun isBannerFallbackAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        val fallbackKey = adConfigManager.resolveInScreenAdCacheKey(fallbackCfg, useFallback = true)
        val byFallbackKey = bannerAdList[fallbackKey] as? BannerAdsLoaderX
        if (byFallbackKey?.isAdLoaded == true) return true
        // When the main config is itself a banner, the banner under its runtime key is the main ad
        // and does not count as a loaded fallback.
        if (adConfigManager.getRemoteConfig().adType == "b_001") return false

        val bySelfKey = bannerAdList[adConfigManager.runtimeKey()] as? BannerAdsLoaderX
        return bySelfKey?.isAdLoaded == true
    }

    /**
     * Whether the fallback native ad of [adConfigManager] is loaded; when its main config is not a
     * native ad, a loaded native ad under its own runtime key also counts.
     */
    fun isNativeFallbackAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        val fallbackKey = adConfigManager.resolveInScreenAdCacheKey(fallbackCfg, useFallback = true)
        val byFallbackKey = nativeAdList[fallbackKey] as? NativeAdLoaderX
        if (byFallbackKey?.isAdLoaded == true) return true
        // Same rule as the banner check: a main native ad is never counted as its own fallback.
        if (adConfigManager.getRemoteConfig().adType == "n_002") return false

        val bySelfKey = nativeAdList[adConfigManager.runtimeKey()] as? NativeAdLoaderX
        return bySelfKey?.isAdLoaded == true
    }

    /**
     * Whether the rewarded ad cached under the fallback config's ad name is loaded.
     */
    fun isRewardedFallbackAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        // Unlike the in-screen checks, the cache here is keyed by the fallback config's adName
        // directly, not by resolveInScreenAdCacheKey.
        return (rewardedAdList[fallbackCfg.adName] as? RewardedAdLoaderX)?.isAdLoaded ?: false
    }

    /**
     * Whether the rewarded interstitial ad cached under the fallback config's ad name is loaded.
     */
    fun isRewardInterFallbackAdLoaded(adConfigManager: AdConfigManagerRef): Boolean {
        val fallbackCfg = adConfigManager.getAdConfigManager(isFallbackAd = true)
        // Same adName keying as the rewarded check; this loader exposes isAdLoaded as a function
        // rather than a property.
        return (rewardedInterstitialAdList[fallbackCfg.adName] as? RewardedInterstitialAdLoaderX)?.isAdLoaded() ?: false
    }

    /**
     * Zeroes the show count on the cached interstitial loader; with no loader cached it does
     * nothing.
     */
    fun resetCounter(adConfigManager: AdConfigManagerRef) {
        val cached: InterAdLoaderX? =
            interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?
        cached?.adShowCount = 0L
    }

    @Throws(IOException::class)
    fun loadJsonConfig(resourceID: Int):AdsManagerX {
        // Reads the whole raw resource as text through the application stored by init; use closes
        // the stream even when reading fails.
        val adsConfigJson = application.resources.openRawResource(resourceID).bufferedReader()
            .use { it.readText() }
        // Both steps run now on the calling thread and only the ready signal is deferred, so
        // listeners always run after the local config has been applied.
        registerFirebaseRemoteConfigDefaults(adsConfigJson)
        applyRemoteConfigJson(adsConfigJson)
        scheduleLocalRemoteConfigReadyIfNoFetchPending()
        return this
    }

    /**
     * String form of the same three steps, with no resource read.
     */
    fun loadJsonConfig(json:String):AdsManagerX {
        registerFirebaseRemoteConfigDefaults(json)
        applyRemoteConfigJson(json)
        scheduleLocalRemoteConfigReadyIfNoFetchPending()
        return this
    }

    /**
     * Runs the action now if the SDK is marked ready, else queues it for notifyAdsSdkInitialized;
     * the second check under the lock catches a flag set between the first check and taking the
     * lock.
     */
    fun runWhenAdsSdkInitialized(action: () -> Unit) {
        if (isAppLevelAdsInitializationSuccess) {
            action()
            return
        }
        synchronized(adsSdkInitListeners) {
            if (isAppLevelAdsInitializationSuccess) {
                action()
            } else {
                adsSdkInitListeners.add(action)
            }
        }
    }

    // ─────────────────── Remote Config Listener ──────────────────────────────────

    fun runWhenRemoteConfigReady(action: (Boolean) -> Unit) {
        // Actions receive whether config came from the server; the locked re-check pairs with
        // notifyRemoteConfigReady, which sets the flag before draining, so no action is stranded
        // in the queue.
        if (isRemoteConfigReady) {
            action(isRemoteConfigFromServer)
            return
        }
        synchronized(remoteConfigReadyListeners) {
            if (isRemoteConfigReady) {
                action(isRemoteConfigFromServer)
            } else {
                remoteConfigReadyListeners.add(action)
            }
        }
    }

    /**
     * Reads the currently activated value of the ads key from the Firebase SDK on each access, not
     * the parsed root this object holds.
     */
    val firebaseAdsConfigJson:String get() = FirebaseRemoteConfig.getInstance()
        .getString(FIREBASE_ADS_CONFIG_KEY)

    fun enableFirebaseEvent(enable:Boolean):AdsManagerX{
        isFirebaseEventEnabled=enable
        return this
    }

    /**
     * Null until a root has been applied from local JSON or from a fetch.
     */
    val remoteConfigVersionName:String? get() = remoteRoot?.remoteVN

    fun sendAdjustCustomEvent(eventToken: String?, partnerParams: Map<String, Any> = emptyMap()) {
        // Null or empty tokens are dropped without sending anything.
        if (!eventToken.isNullOrEmpty()) {
            adjustCustomEvent(eventToken, partnerParams)
        }
    }

    /**
     * Resolves the key, then starts the load that matches the manager's type, funnelling every
     * outcome into the single result callback below.
     */
    fun loadAdByKey(
        lifecycleOwner: LifecycleOwner,
        adKey: String,
        frameLayout: FrameLayout? = null,
        activity: Activity? = null,
        onInternetNotAvailable: (() -> Unit)? = null,
        onError: ((Any) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        onAdClick: (() -> Unit)? = null,
        onAnyAdAvailable:(()->Unit)?=null,
        onAdLoaded: (() -> Any?)? = null,
        onAdFailedToLoad: ((Any?) -> Unit)? = null,
        onAdShowed: (() -> Any?)? = null,
        onAdClicked: (() -> Any?)? = null
    ) {
        // Each request ends in one of onAdLoaded (shown in frameLayout, if given, when it is an
        // in-screen ad) or onError/onAdFailedToLoad with the reason.
        val onResult: (Any) -> Unit = { result ->
            if (result == AdCheckResult.ReadyToGo) {
                onAdLoaded?.invoke()
                if (frameLayout != null) onAdShowed?.invoke()
            } else {
                onError?.invoke(result)
                onAdFailedToLoad?.invoke(result)
            }
        }
        // A merged click callback is built only when at least one of the two click parameters is
        // set, so the loaders see null when neither is; when both are set, onAdClick runs first.
        val onClick: (() -> Unit)? =
            if (onAdClick == null && onAdClicked == null) null else ({ onAdClick?.invoke(); onAdClicked?.invoke(); Unit })
        val manager = resolveAdConfigManager(adKey)
        if (manager == null) {
            // An unknown key fails at once with a message string as the result, and
            // onAnyAdAvailable is invoked as well.
            onResult("Ad key not found or unsupported type: $adKey")
            onAnyAdAvailable?.invoke()
            return
        }
        // The in-screen branches pass callbacks by position in their own parameter order, and the
        // full-screen branches pass onResult as the load callback. Each type-specific loader
        // re-stamps the same type, while inter_003 goes straight to loadFullScreenAdWithTypeCheck.
        when (manager.adConfig.adType) {
            "b_clp_007" -> loadCollapsibleBannerAd(
                lifecycleOwner,
                manager,
                frameLayout,
                onInternetNotAvailable,
                onResult,
                mainAdAvailability,
                onClick,
                onAnyAdAvailable,
                activity
            )

            "ao_004" -> loadAppOpenAd(
                lifecycleOwner,
                manager,
                onInternetNotAvailable,
                onResult,
                onAnyAdAvailable
            )

            "rv_005" -> loadRewardedAd(
                lifecycleOwner,
                manager,
                onInternetNotAvailable,
                onResult,
                onAnyAdAvailable
            )

            "b_001" -> loadBannerAd(
                lifecycleOwner,
                manager,
                frameLayout,
                onInternetNotAvailable,
                onResult,
                mainAdAvailability,
                onClick,
                onAnyAdAvailable
            )

            "n_002" -> loadNativeAd(
                lifecycleOwner,
                manager,
                frameLayout,
                onInternetNotAvailable,
                onResult,
                mainAdAvailability,
                onClick,
                onAnyAdAvailable
            )

            "r_inter_006" -> loadRewardedInterstitialAd(
                lifecycleOwner,
                manager,
                onInternetNotAvailable,
                onResult,
                onAnyAdAvailable
            )

            "inter_003" -> loadFullScreenAdWithTypeCheck(
                lifecycleOwner,
                manager,
                onInternetNotAvailable,
                onResult,
                onAnyAdAvailable
            )
        }
    }

    /**
     * Resolves the key and shows the ad for the manager's type, first merging each group of alias
     * callbacks into one.
     */
    fun showAdByKey(
        adKey: String,
        frameLayout: FrameLayout? = null,
        onAdModuleFinished: (() -> Unit)? = null,
        onAdDismissedCallback: (() -> Unit)? = null,
        onAdLeftCallback: (() -> Unit)? = null,
        onAdImpressionCallback: (() -> Unit)? = null,
        onAdShowResult: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: ((AdCheckResult) -> Unit)? = null,
        fallbackAdAvailability: ((AdCheckResult) -> Unit)? = null,
        onAnyAdAvailable:(()->Unit)?=null,
        preferredFallbackKey: String? = null,
        activity: Activity? = null,
        onAdLoaded: (() -> Any?)? = null,
        onAdFailedToLoad: (() -> Any?)? = null,
        onAdShowed: (() -> Any?)? = null,
        onAdDismiss: (() -> Any?)? = null,
        // The same four under the names other screens call them by.
        onLoaded: (() -> Any?)? = null, onFailed: (() -> Any?)? = null, onImpression: (() -> Any?)? = null, onDismiss: (() -> Any?)? = null,
        onAdShown: (() -> Any?)? = null, onAdFailed: (() -> Any?)? = null
    ) {
        // Each local below shadows the parameter of the same name, but inside its own initializer
        // the name still means the parameter, so each merged lambda calls every alias in order and
        // skips the null ones.
        val onAdLoaded: () -> Unit = { onAdLoaded?.invoke(); onLoaded?.invoke() }
        val onAdFailedToLoad: () -> Unit = { onAdFailedToLoad?.invoke(); onFailed?.invoke(); onAdFailed?.invoke() }
        val onAdShowed: () -> Unit = { onAdShowed?.invoke(); onImpression?.invoke(); onAdShown?.invoke() }
        val onAdDismiss: () -> Unit = { onAdDismiss?.invoke(); onDismiss?.invoke() }
        val baseActivity = activity
        val manager = resolveAdConfigManager(adKey)
        // An unknown key invokes onAnyAdAvailable and then the merged failure callbacks, and
        // nothing is shown.
        if (manager == null) {
            onAnyAdAvailable?.invoke()
            onAdFailedToLoad?.invoke()
            return
        }
        // A full-screen show ends in one of onAdFailedToLoad (nothing to show) or onAdDismiss
        // (after the ad was shown and closed).
        val mainAdAvailability: ((AdCheckResult) -> Unit) = { result ->
            mainAdAvailability?.invoke(result)
            if (result == AdCheckResult.ReadyToGo) onAdLoaded?.invoke() else onAdFailedToLoad?.invoke()
        }
        // These wrappers land in the same slots for every full-screen type: onAdModuleFinished
        // (plus onAdDismiss) reaches the dismissed slot and onAdDismissedCallback (plus
        // onAdShowed) reaches the show slot, directly for inter_003 and through the crosswise
        // mapping of the other show methods.
        val onAdModuleFinished: (() -> Unit) = { onAdModuleFinished?.invoke(); onAdDismiss?.invoke() }
        val onAdDismissedCallback: (() -> Unit) = { onAdDismissedCallback?.invoke(); onAdShowed?.invoke() }

        Log.e("CHECK_MY_N_ALTERNATE", "alternateAdKey: $preferredFallbackKey")
        // Used only by the n_002 branch; a key that does not resolve leaves it null.
        val alternateManager = preferredFallbackKey?.let { resolveAdConfigManager(it) }
        Log.e("CHECK_MY_N_ALTERNATE", "alternateManager: $alternateManager")

        // Full-screen branches use onAnyAdAvailable as the request-timeout callback, and inter_003
        // also calls it after any fallback availability result; the in-screen branches only show
        // what is cached and call none of the merged callbacks.
        when (manager.adConfig.adType) {
            "ao_004" -> showAppOpenAd(
                context = baseActivity,
                adConfigManager = manager,
                onAdDismissedCallback = onAdDismissedCallback,
                onAdShowCallback = onAdModuleFinished,
                onAdLeftCallback = onAdLeftCallback,
                onAdImpressionCallback = onAdImpressionCallback,
                onAdShowResult = onAdShowResult,
                mainAdAvailability = mainAdAvailability,
                onAdRequestTimeout = onAnyAdAvailable,
            )

            "inter_003" -> showFullScreenAdWithTypeCheck(
                activity = baseActivity,
                adConfigManager = manager,
                onAdDismissedCallback = onAdModuleFinished,
                onAdShowCallback = onAdDismissedCallback,
                onAdLeftCallback = onAdLeftCallback,
                onAdImpressionCallback = onAdImpressionCallback,
                onAdShowResult = onAdShowResult,
                mainAdAvailability = mainAdAvailability,
                fallbackAdAvailability = { result ->
                    fallbackAdAvailability?.invoke(result)
                    onAnyAdAvailable?.invoke()
                },
                onAdRequestTimeout = onAnyAdAvailable
            )

            "rv_005" -> showRewardedAd(
                context = baseActivity,
                adConfigManager = manager,
                onAdDismissedCallback = onAdDismissedCallback,
                onAdShowCallback = onAdModuleFinished,
                onAdLeftCallback = onAdLeftCallback,
                onAdImpressionCallback = onAdImpressionCallback,
                onAdShowResult = onAdShowResult,
                mainAdAvailability = mainAdAvailability,
                onAdRequestTimeout = onAnyAdAvailable,
            )

            "r_inter_006" -> showRewardedInterstitialAd(
                context = baseActivity,
                adConfigManager = manager,
                onAdDismissedCallback = onAdDismissedCallback,
                onAdShowCallback = onAdModuleFinished,
                onAdLeftCallback = onAdLeftCallback,
                onAdImpressionCallback = onAdImpressionCallback,
                onAdShowResult = onAdShowResult,
                mainAdAvailability = mainAdAvailability,
                onAdRequestTimeout = onAnyAdAvailable,
            )

            "b_001" -> showBannerAd(adConfigManager = manager, frameLayout = frameLayout)
            "n_002" -> showNativeAd(adConfigManager = manager, frameLayout = frameLayout, alternateConfigManager = alternateManager)
            "b_clp_007" -> showCollapsibleBannerAd(adConfigManager = manager, frameLayout = frameLayout)
        }
    }

    /** The paywall banner's call form: [key] in [adViewContainer]. */
    fun showAdByKey(key: String, adViewContainer: FrameLayout?, activity: Activity) =
        showAdByKey(key, frameLayout = adViewContainer, activity = activity)

    /**
     * The call form with the activity first and the lifecycle owner by name (paywall banner, feature
     * back interstitial). Its callbacks, as their bodies at the call sites show: [adListener] when
     * loaded, [requestSuccess] with the failure, [requestFailed] when shown, [adImpression] when
     * there is no internet; [onAdLoaded] / [onAdFailed] as in the main form.
     */
    fun loadAdByKey(
        context: Activity, key: String, lifecycleOwner: LifecycleOwner, container: FrameLayout? = null,
        adListener: (() -> Any?)? = null, requestSuccess: ((Any?) -> Any?)? = null, requestFailed: (() -> Any?)? = null,
        adImpression: (() -> Any?)? = null, onAdLoaded: (() -> Any?)? = null, onAdFailed: ((Any?) -> Any?)? = null
    ) = loadAdByKey(
        lifecycleOwner, key, container, context,
        onInternetNotAvailable = { adImpression?.invoke() },
        onAdLoaded = { adListener?.invoke(); onAdLoaded?.invoke() },
        onAdFailedToLoad = { requestSuccess?.invoke(it); onAdFailed?.invoke(it) },
        onAdShowed = { requestFailed?.invoke() }
    )

    /**
     * Unknown keys return silently; the collapsible branch passes the manager straight to
     * destroyCollapsibleBannerX, without the cached-manager lookup that destroyCollapsibleBannerAd
     * does.
     */
    fun destroyAdByKey(adKey: String) {
        val manager = resolveAdConfigManager(adKey) ?: return
        when (manager.adConfig.adType) {
            "ao_004" -> destroyAppOpenAd(manager)
            "inter_003" -> destroyInterAd(manager)
            "rv_005" -> destroyRewardedAd(manager)
            "r_inter_006" -> destroyRewardedInterstitialAd(manager)
            "b_001" -> destroyBannerAd(manager)
            "n_002" -> destroyNativeAd(manager)
            "b_clp_007" -> destroyCollapsibleBannerX(manager)
        }
    }

    /**
     * Reloads the native loader cached for the key's main or fallback slot, with
     * onDeviceNotSupported selecting the fallback.
     */
    fun reloadNativeAdByKey(adKey: String, onError: ((String) -> Unit)? = null,
        onButtonClickedWhileAdLoading: (() -> Unit)? = null, onDeviceNotSupported:Boolean=false
    ) {
        val manager = resolveAdConfigManager(adKey)
        if (manager == null) {
            // Unknown keys report a message, also call onButtonClickedWhileAdLoading, then stop.
            onError?.invoke("Ad key not found or unsupported type: $adKey")
            onButtonClickedWhileAdLoading?.invoke()
            return
        }
        val useFallback = onDeviceNotSupported
        // The cache key comes from the chosen config: with onDeviceNotSupported = true it is built
        // from the fallback config (or the main one if none) with useFallback = true.
        val cacheKey = manager.resolveInScreenAdCacheKey(manager.getAdConfigManager(useFallback), useFallback)
        val loader = nativeAdList[cacheKey] as? NativeAdLoaderX
        // With no native loader under that key nothing is reloaded and no callback runs.
        loader?.reloadAd(useFallback)
    }

    fun getConfigManager(adKey:String):AdConfigManagerRef?=resolveAdConfigManager(adKey)

    /**
     * Returns the remote config of the resolved manager, or null for an unknown key.
     */
    fun fetchAdConfig(adKey: String): AdConfig? = resolveAdConfigManager(adKey)?.getRemoteConfig()

    /**
     * Routes to the per-type loaded check; unknown keys and unlisted types give false.
     */
    fun isAdLoadedByKey(adKey: String):Boolean{
        val manager = resolveAdConfigManager(adKey)?:return false
        return when (manager.adConfig.adType) {
            "ao_004" -> isAppOpenAdLoaded(manager)
            "inter_003" -> isInterAdLoaded(manager)
            "rv_005" -> isRewardedAdLoaded(manager)
            "r_inter_006" -> isRewardedInterstitialAdLoaded(manager)
            "b_001" ->  isBannerAdLoaded(manager)
            "n_002" ->  isNativeAdLoaded(manager)
            "b_clp_007" -> isCollapsibleBannerAdLoaded(manager)
            else -> false
        }
    }

    /**
     * Impressions are checked only for banner, native and interstitial types here; every other
     * type reports false.
     */
    fun isAdImpressionRecordedByKey(adKey: String): Boolean {
        val manager = resolveAdConfigManager(adKey) ?: return false
        return when (manager.adConfig.adType) {
            "b_001", "n_002", "inter_003" -> isAdImpressionRecorded(manager)
            else -> false
        }
    }

    /**
     * Reads the in-flight flag straight from the loader cached under the runtime key, without the
     * cached-manager substitution; some loaders expose it as a property and others as a function.
     */
    fun isAdRequestingByKey(adKey: String): Boolean {
        val manager = resolveAdConfigManager(adKey) ?: return false
        val key = manager.runtimeKey()
        return when (manager.adConfig.adType) {
            "b_clp_007" -> (collapsibleBannerAdList[key] as CollapsibleBannerAdsLoaderX?)?.isAdLoading() == true
            "b_001" -> (bannerAdList[key] as BannerAdsLoaderX?)?.isAdLoading == true
            "n_002" -> (nativeAdList[key] as NativeAdLoaderX?)?.isAdLoading == true
            "ao_004" -> (appOpenAdList[key] as AppOpenAdX?)?.isAdRequesting == true
            "inter_003" -> (interAdList[key] as InterAdLoaderX?)?.isAdRequesting == true
            "rv_005" -> (rewardedAdList[key] as RewardedAdLoaderX?)?.isAdRequesting == true
            "r_inter_006" -> (rewardedInterstitialAdList[key] as RewardedInterstitialAdLoaderX?)?.isAdRequesting() == true
            else -> false
        }
    }

    /**
     * The by-key methods go through this resolver, so only keys with a valid remote config
     * resolve; the enum lookup is added only by resolveAdConfigManagerByKey.
     */
    fun resolveAdConfigManager(adKey: String): AdConfigManagerRef? {
        return resolveDynamicManager(adKey)
    }

    /**
     * Resolves an [AdConfigManager] enum entry by its exact name, falling back to
     * [resolveAdConfigManager] when no entry matches.
     */
    fun resolveAdConfigManagerByKey(adKey: String): AdConfigManagerRef? =
        runCatching { AdConfigManager.valueOf(adKey) }.getOrNull() ?: resolveAdConfigManager(adKey)

    /**
     * Null for unknown keys or when no ad object is cached for the manager.
     */
    fun getAdByKey(adKey: String): Any? {
        val manager = resolveAdConfigManager(adKey) ?: return null
        return getAd(manager)
    }

    /** Returns the raw ad object for any already-resolved [adConfigManager], or null if absent. */
    fun getAd(adConfigManager: AdConfigManagerRef): Any? = when (adConfigManager.adConfig.adType) {
        "inter_003" -> (interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?)?.mInterstitialAd
        "rv_005" -> (rewardedAdList[adConfigManager.runtimeKey()] as RewardedAdLoaderX?)?.rewardedAd
        "r_inter_006" -> (rewardedInterstitialAdList[adConfigManager.runtimeKey()] as RewardedInterstitialAdLoaderX?)?.rewardedInterstitialAd
        "n_002" -> (nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?)?.mNativeAd
        "b_001" -> (bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?)?.adView
        else -> (appOpenAdList[adConfigManager.runtimeKey()] as AppOpenAdX?)?.mAppOpenAd
    }

    /** Whether the banner, native or interstitial ad of [adConfigManager] has recorded an impression. */
    fun isAdImpressionRecorded(adConfigManager: AdConfigManagerRef): Boolean {
        // The type comes from the manager cached in nativeAdList when present; the flag is then
        // read from the list for that type under the passed manager's runtime key.
        val cached: NativeAdLoaderX? =
            nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?
        val manager = cached?.adConfigManager ?: adConfigManager
        return when (manager.adConfig.adType) {
            "n_002" -> (nativeAdList[adConfigManager.runtimeKey()] as NativeAdLoaderX?)?.isAdImpression == true
            "b_001" -> (bannerAdList[adConfigManager.runtimeKey()] as BannerAdsLoaderX?)?.isAdImpression == true
            "inter_003" -> (interAdList[adConfigManager.runtimeKey()] as InterAdLoaderX?)?.isAdImpression == true
            else -> false
        }
    }

    /** Dismisses the loading dialog of a full-screen ad. */
    fun dismissAdLoadingDialog(adConfigManager: AdConfigManagerRef) {
        val key = adConfigManager.runtimeKey()
        // Only the full-screen types are handled and in-screen types are ignored; the passed
        // manager's own type decides, with no cache substitution.
        when (adConfigManager.adConfig.adType) {
            "ao_004" -> (appOpenAdList[key] as AppOpenAdX?)?.dismissDialog()
            "inter_003" -> (interAdList[key] as InterAdLoaderX?)?.dismissDialog()
            "rv_005" -> (rewardedAdList[key] as RewardedAdLoaderX?)?.dialogDismiss()
            "r_inter_006" -> (rewardedInterstitialAdList[key] as RewardedInterstitialAdLoaderX?)?.dialogDismiss()
        }
    }

    fun dismissAdLoadingDialogByKey(adKey: String) {
        // Unlike the other by-key methods this one tries the AdConfigManager enum first, so
        // enum-named keys work here even without a remote config.
        val manager = resolveAdConfigManagerByKey(adKey)
        if (manager != null) {
            dismissAdLoadingDialog(manager)
        }
    }

}
