/*
 * Loads and shows Google Mobile Ads for one placement at a time, in two families: full-screen
 * formats (interstitial, app open, rewarded) and in-screen formats (banner, native). Each family's
 * base class runs the checks, logging and analytics, and keeps the callbacks of the last load so
 * reloadAd can repeat it. Subclasses only start the SDK request, store or clear the ad, and show
 * or attach it. Calls go load, then onLoaded on success, then showAd (full-screen) or attachment
 * to the container (in-screen). A full-screen ad is cleared as soon as it shows, so each shown ad
 * needs a new load.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import com.hm.admanagerx.utility.AdEventsManager

/** Callbacks of one full-screen show request. */
class FullScreenShowCallbacks(
    val onAdDismissed: (() -> Unit)? = null,
    val onAdShow: (() -> Unit)? = null,
    val onAdClicked: (() -> Unit)? = null,
    val onAdImpression: (() -> Unit)? = null,
)

/**
 * Shared state and rules of the full-screen formats (interstitial, app open, rewarded): one ad per
 * placement, the load/show checks, the show counter and the loading dialog.
 */
abstract class FullScreenAdLoaderX(val context: Context) {
    /**
     * Set by load; reloadAd does nothing until it has been set.
     */
    lateinit var adConfigManager: AdConfigManagerRef
        internal set
    /**
     * Taken from the manager's remote config on every load. showAd reports AdNotAvailable until
     * the first load has set it.
     */
    protected lateinit var adConfig: AdConfig
    var isAdRequesting = false
        protected set
    var isAdImpression = false
        protected set
    /**
     * Counts show calls since the last shown ad. It starts at 1 and resets to 1 whenever an ad
     * shows.
     */
    var adShowCount = 1L
    /**
     * Shown ads this session plus one; it only grows when fullScreenAdSessionCount is positive.
     */
    var adSessionCount = 1L
    var loadingDialog: Dialog? = null
    protected var showCallbacks: FullScreenShowCallbacks? = null
    protected var onLoadResult: ((AdCheckResult) -> Unit)? = null
    protected var onMainAdAvailable: (() -> Unit)? = null
    protected var onImpression: (() -> Unit)? = null
    /**
     * Built once, on first use, from the config at that moment; later loads with another config
     * keep the first name.
     */
    val adAnalyticsTracker by lazy { AdAnalyticsTracker(adConfig.adName.ifBlank { adConfigManager.getManagerName() }) }

    abstract val isAdLoaded: Boolean
    protected abstract fun request(adId: String)
    protected abstract fun clearAd()
    protected abstract fun showLoadedAd(activity: Activity)

    fun dismissDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun dialogDismiss() = dismissDialog()

    /**
     * Checked in this order, so an offline user gets Offline even when also premium. Session limit
     * example: with fullScreenAdSessionCount 3, the counter reaches 4 after the third shown ad,
     * and every later check returns AdSessionLimitReached.
     */
    private fun checkShow(): AdCheckResult = when {
        !isOnline(context) -> AdCheckResult.Offline
        isAdFreeUser(context) -> AdCheckResult.PremiumUser
        !adConfig.isAdShow -> AdCheckResult.AdsDisabled
        adConfig.fullScreenAdSessionCount > 0 && adSessionCount > adConfig.fullScreenAdSessionCount -> AdCheckResult.AdSessionLimitReached
        else -> AdCheckResult.ReadyToGo
    }

    private fun checkLoad(): AdCheckResult {
        val show = checkShow()
        // The show checks come first. After them, an in-flight request, an ad already held, or
        // failed SDK initialisation each stop a new request.
        return when {
            show != AdCheckResult.ReadyToGo -> show
            isAdRequesting -> AdCheckResult.AdLoading
            isAdLoaded -> AdCheckResult.AdAlreadyLoaded
            !AdsManagerX.isAppLevelAdsInitializationSuccess -> AdCheckResult.AdsInitializationFailed
            else -> AdCheckResult.ReadyToGo
        }
    }

    fun load(
        adConfigManager: AdConfigManagerRef,
        onResult: ((AdCheckResult) -> Unit)? = null,
        mainAdAvailability: (() -> Unit)? = null,
        onAdImpression: (() -> Unit)? = null,
    ) {
        this.adConfigManager = adConfigManager
        adConfig = adConfigManager.getRemoteConfig()
        onLoadResult = onResult
        onMainAdAvailable = mainAdAvailability
        onImpression = onAdImpression
        val check = checkLoad()
        // An ad already held is reported as ReadyToGo, so callers treat it like a fresh load.
        if (check == AdCheckResult.AdAlreadyLoaded) {
            onResult?.invoke(AdCheckResult.ReadyToGo)
            mainAdAvailability?.invoke()
            return
        }
        if (check != AdCheckResult.ReadyToGo) {
            "${adConfig.adName}_${adConfig.adType} $check".printIt()
            onResult?.invoke(check)
            return
        }
        "${adConfig.adName}_${adConfig.adType} Ad load request".printIt()
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_request")
        adAnalyticsTracker.trackAdRequest()
        // Set before the request starts, so any load call made before onLoaded or onFailed gets
        // AdLoading instead of starting a second request.
        isAdRequesting = true
        request(getAdId(context, adConfig.adId))
    }

    fun reloadAd() {
        // Repeats the last load with its stored callbacks.
        if (this::adConfigManager.isInitialized) load(adConfigManager, onLoadResult, onMainAdAvailable, onImpression)
    }

    protected fun onLoaded() {
        isAdRequesting = false
        // A new ad has had no impression yet.
        isAdImpression = false
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_loaded")
        adAnalyticsTracker.trackAdLoaded()
        AdEventsManager.triggerAdLoad(adConfig)
        onLoadResult?.invoke(AdCheckResult.ReadyToGo)
        onMainAdAvailable?.invoke()
    }

    protected fun onFailed(error: LoadAdError) {
        isAdRequesting = false
        // Clears the ad and dismisses any loading dialog, so a failed load leaves the loader empty
        // and ready for another request.
        clearAd()
        "${adConfig.adName}_${adConfig.adType} Ad failed ${error.message}".printIt()
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_failed")
        adAnalyticsTracker.trackAdLoadFailed()
        AdEventsManager.triggerAdFailed(adConfig)
        dismissDialog()
        onLoadResult?.invoke(AdCheckResult.AdFailed(error.message))
    }

    /** The content callback every loaded full-screen ad of this loader gets. */
    protected val contentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            adAnalyticsTracker.trackAdClicked()
            showCallbacks?.onAdClicked?.invoke()
        }

        override fun onAdImpression() {
            isAdImpression = true
            adAnalyticsTracker.trackAdImpression()
            onImpression?.invoke()
            showCallbacks?.onAdImpression?.invoke()
        }

        override fun onAdShowedFullScreenContent() {
            // The shown ad is cleared at once, so isAdLoaded is false and the reload below is not
            // refused as AdAlreadyLoaded.
            clearAd()
            // Restarts the show counter, so the next fullScreenAdCount calls to showAd are skipped
            // again.
            adShowCount = 1
            if (adConfig.fullScreenAdSessionCount > 0) adSessionCount++
            isInterAdShow(context, true)
            adAnalyticsTracker.trackAdShow()
            showCallbacks?.onAdShow?.invoke()
            if (adConfig.isAdLoadAgain) reloadAd()
        }

        override fun onAdDismissedFullScreenContent() {
            // The loading dialog from showLoadingBeforeAd stays behind the ad until it is
            // dismissed here or on a show failure.
            dismissDialog()
            isInterAdShow(context, false)
            showCallbacks?.onAdDismissed?.invoke()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            clearAd()
            dismissDialog()
            adAnalyticsTracker.trackAdShowFailed()
            // A show failure is reported through onAdDismissed, so callers resume the same way as
            // after a closed ad.
            showCallbacks?.onAdDismissed?.invoke()
        }
    }

    /**
     * Shows the loaded ad on [activity]. [onUnavailable] gets the reason when nothing is shown (no
     * ad loaded, checks failed, or the show counter not yet reached); the show callbacks then stay
     * silent.
     */
    fun showAd(activity: Activity?, callbacks: FullScreenShowCallbacks, onUnavailable: (AdCheckResult) -> Unit) {
        if (!this::adConfig.isInitialized || activity == null) {
            onUnavailable(AdCheckResult.AdNotAvailable)
            return
        }
        // A second call while the loading dialog is up returns without calling any callback.
        if (loadingDialog?.isShowing == true) return
        val check = checkShow()
        if (check != AdCheckResult.ReadyToGo) {
            onUnavailable(check)
            return
        }
        // Counter example with fullScreenAdCount 2 and fullScreenAdLoadOnCount 2: call 1 (count 1)
        // is skipped; call 2 (count 2) is skipped and starts a load if no ad is held; call 3
        // (count 3) shows. With fullScreenAdCount 0, every call may show.
        if (adShowCount <= adConfig.fullScreenAdCount) {
            if (!isAdLoaded && adShowCount == adConfig.fullScreenAdLoadOnCount) reloadAd()
            adShowCount++
            onUnavailable(AdCheckResult.CounterNotReached(adConfig.fullScreenAdCount))
            return
        }
        if (!isAdLoaded) {
            onUnavailable(AdCheckResult.AdNotAvailable)
            return
        }
        // Set just before showing, so the shared content callback reports to this request's
        // callbacks.
        showCallbacks = callbacks
        // isAdLoaded is passed as true because it was checked above. It is checked again inside
        // the callback because up to LOADING_DIALOG_MS pass before that callback runs.
        loadingDialog = adConfig.showLoadingBeforeAd(true, activity, adConfig.fullScreenAdLoadingLayout,
            showAdCallback = { if (isAdLoaded) showLoadedAd(activity) else onUnavailable(AdCheckResult.AdNotAvailable) },
            onComplete = { onUnavailable(AdCheckResult.AdNotAvailable) })
    }
}

class InterAdLoaderX(context: Context) : FullScreenAdLoaderX(context) {
    var mInterstitialAd: InterstitialAd? = null
        private set
    override val isAdLoaded: Boolean get() = mInterstitialAd != null

    override fun request(adId: String) {
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The content callback is attached before the ad is stored and announced, so no
                // show can happen without it.
                ad.fullScreenContentCallback = contentCallback
                mInterstitialAd = ad
                onLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) = onFailed(loadAdError)
        })
    }

    override fun clearAd() { mInterstitialAd = null }
    override fun showLoadedAd(activity: Activity) { mInterstitialAd?.show(activity) }
}

class AppOpenAdX(context: Context) : FullScreenAdLoaderX(context) {
    var mAppOpenAd: AppOpenAd? = null
        private set
    override val isAdLoaded: Boolean get() = mAppOpenAd != null
    private var appLevelListeners: List<androidx.lifecycle.MutableLiveData<*>> = emptyList()

    override fun request(adId: String) {
        AppOpenAd.load(context, adId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.fullScreenContentCallback = contentCallback
                mAppOpenAd = ad
                onLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) = onFailed(loadAdError)
        })
    }

    override fun clearAd() { mAppOpenAd = null }
    override fun showLoadedAd(activity: Activity) { mAppOpenAd?.show(activity) }

    /** Keeps the app-level listeners (dismissed, show complete, left, shown, show result, main ad available). */
    fun setApplicationLevelAppOpenAdListeners(
        dismissed: androidx.lifecycle.MutableLiveData<Unit>,
        showComplete: androidx.lifecycle.MutableLiveData<Unit>,
        left: androidx.lifecycle.MutableLiveData<Unit>,
        shown: androidx.lifecycle.MutableLiveData<Unit>,
        showResult: androidx.lifecycle.MutableLiveData<Boolean>,
        mainAdAvailable: androidx.lifecycle.MutableLiveData<Unit>,
    ) {
        appLevelListeners = listOf(dismissed, showComplete, left, shown, showResult, mainAdAvailable)
    }
}

class RewardedAdLoaderX(context: Context) : FullScreenAdLoaderX(context) {
    var rewardedAd: RewardedAd? = null
        private set
    override val isAdLoaded: Boolean get() = rewardedAd != null

    override fun request(adId: String) {
        RewardedAd.load(context, adId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.fullScreenContentCallback = contentCallback
                rewardedAd = ad
                onLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) = onFailed(loadAdError)
        })
    }

    override fun clearAd() { rewardedAd = null }
    /**
     * The reward listener is empty, so earning a reward does nothing here; callers see only the
     * content callbacks.
     */
    override fun showLoadedAd(activity: Activity) { rewardedAd?.show(activity) { } }
}

/** Callbacks of one in-screen (banner or native) request. */
class InScreenCallbacks(
    val onResult: ((AdCheckResult) -> Unit)? = null,
    val mainAdAvailability: (() -> Unit)? = null,
    val onAdClick: (() -> Unit)? = null,
    val onAdImpression: (() -> Unit)? = null,
)

/**
 * Shared rules of the in-screen formats: the load checks, the loading view in the container while
 * a request runs, the ad put into the container when it loads, and the container hidden when the
 * request is denied or fails.
 */
abstract class InScreenAdLoaderX(val context: Context) {
    lateinit var adConfigManager: AdConfigManagerRef
        internal set
    protected lateinit var adConfig: AdConfig
    var isAdLoading = false
        protected set
    var isAdImpression = false
        protected set
    /**
     * The view the current request renders into. showAd replaces it, so later reloads render into
     * the last layout shown.
     */
    protected var container: FrameLayout? = null
    protected var callbacks = InScreenCallbacks()
    /**
     * The fallback choice of the last load, which reloadAd reuses by default.
     */
    private var useFallback = false
    val adAnalyticsTracker by lazy { AdAnalyticsTracker(adConfig.adName.ifBlank { adConfigManager.getManagerName() }) }

    abstract val isAdLoaded: Boolean
    protected abstract val loadingLayout: Int
    protected abstract fun request(adId: String)
    protected abstract fun attachAd(layout: FrameLayout)
    abstract fun destroyAd()

    /**
     * Unlike the full-screen check, a held ad does not stop a load; load itself decides whether to
     * reuse it.
     */
    private fun checkLoad(): AdCheckResult = when {
        !isOnline(context) -> AdCheckResult.Offline
        isAdFreeUser(context) -> AdCheckResult.PremiumUser
        !adConfig.isAdShow -> AdCheckResult.AdsDisabled
        isAdLoading -> AdCheckResult.AdLoading
        else -> AdCheckResult.ReadyToGo
    }

    fun load(adConfigManager: AdConfigManagerRef, layout: FrameLayout?, callbacks: InScreenCallbacks, useFallback: Boolean = false) {
        this.adConfigManager = adConfigManager
        this.useFallback = useFallback
        // The config is resolved through AdsManagerX with the fallback flag on every load, so
        // primary and fallback loads can use different configs.
        adConfig = with(AdsManagerX) { adConfigManager.getAdConfigManager(useFallback) }
        this.callbacks = callbacks
        container = layout
        val check = checkLoad()
        if (check != AdCheckResult.ReadyToGo) {
            "${adConfig.adName}_${adConfig.adType} $check".printIt()
            // On AdLoading the container is left as it is, because the running request still owns
            // it and its loading view.
            if (check != AdCheckResult.AdLoading) hide(layout)
            callbacks.onResult?.invoke(check)
            return
        }
        // An ad that has loaded but made no impression is reused; once it has had one, a new ad is
        // requested.
        if (isAdLoaded && !isAdImpression) {
            layout?.let { showAd(it) }
            callbacks.onResult?.invoke(AdCheckResult.ReadyToGo)
            callbacks.mainAdAvailability?.invoke()
            return
        }
        // The loading layout fills the container while the request runs; without a container, the
        // ad is only loaded.
        layout?.let {
            it.removeAllViews()
            LayoutInflater.from(it.context).inflate(loadingLayout, it, true)
            it.visibility = View.VISIBLE
        }
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_request")
        adAnalyticsTracker.trackAdRequest()
        isAdLoading = true
        isAdImpression = false
        request(getAdId(context, adConfig.adId))
    }

    fun reloadAd(useFallback: Boolean = this.useFallback) {
        // Does nothing before the first load.
        if (this::adConfigManager.isInitialized) load(adConfigManager, container, callbacks, useFallback)
    }

    protected fun onLoaded() {
        isAdLoading = false
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_loaded")
        adAnalyticsTracker.trackAdLoaded()
        AdEventsManager.triggerAdLoad(adConfig)
        // With no container, the ad stays held until showAd is given one.
        container?.let { showAd(it) }
        callbacks.onResult?.invoke(AdCheckResult.ReadyToGo)
        callbacks.mainAdAvailability?.invoke()
    }

    protected fun onFailed(error: LoadAdError) {
        isAdLoading = false
        "${adConfig.adName}_${adConfig.adType} Ad failed ${error.message}".printIt()
        sendLogs(context, "${adConfig.adName}_${adConfig.adType}_failed")
        adAnalyticsTracker.trackAdLoadFailed()
        AdEventsManager.triggerAdFailed(adConfig)
        hide(container)
        callbacks.onResult?.invoke(AdCheckResult.AdFailed(error.message))
    }

    protected fun onClicked() {
        adAnalyticsTracker.trackAdClicked()
        callbacks.onAdClick?.invoke()
        // Clicks and impressions may each start a new request when the config asks for it, which
        // replaces the ad in the same container.
        if (adConfig.reloadAdOnAdClick) reloadAd()
    }

    protected fun onImpression() {
        isAdImpression = true
        adAnalyticsTracker.trackAdImpression()
        callbacks.onAdImpression?.invoke()
        if (adConfig.reloadAdOnImpression) reloadAd()
    }

    private fun hide(layout: FrameLayout?) {
        layout?.removeAllViews()
        layout?.visibility = View.GONE
    }

    /** Puts the loaded ad into [layout]; without a loaded ad (or for an ad-free user) the layout is hidden. */
    fun showAd(layout: FrameLayout?) {
        if (layout == null) return
        // Checks the ad-free state again at show time, so a user who became ad-free after the load
        // sees no ad.
        if (!isAdLoaded || isAdFreeUser(context)) {
            hide(layout)
            return
        }
        container = layout
        layout.removeAllViews()
        attachAd(layout)
        layout.visibility = View.VISIBLE
        adAnalyticsTracker.trackAdShow()
    }
}

class BannerAdsLoaderX(context: Context) : InScreenAdLoaderX(context) {
    var adView: AdView? = null
        private set
    /**
     * Set only by the ad listener and destroyAd. It stays true after an impression, so load relies
     * on isAdImpression to decide whether to reuse the ad.
     */
    override var isAdLoaded = false
        private set
    override val loadingLayout: Int get() = R.layout.banner_ad_loading_view

    override fun request(adId: String) {
        // Each request destroys the previous AdView and builds a new one.
        adView?.destroy()
        adView = AdView(context).apply {
            // Size precedence: the config's size, then an adaptive size for the container, then
            // the standard 320x50 BANNER.
            adSize = adConfig.bannerAdSize ?: container?.let { getAdaptiveAdSize(it) } ?: AdSize.BANNER
            adUnitId = adId
            adListener = object : AdListener() {
                override fun onAdLoaded() { isAdLoaded = true; this@BannerAdsLoaderX.onLoaded() }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) { isAdLoaded = false; onFailed(loadAdError) }
                override fun onAdClicked() = onClicked()
                override fun onAdImpression() = onImpression()
            }
            loadAd(AdRequest.Builder().build())
        }
    }

    override fun attachAd(layout: FrameLayout) {
        val view = adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun showBannerAd(layout: FrameLayout?) = showAd(layout)

    override fun destroyAd() {
        adView?.destroy()
        adView = null
        isAdLoaded = false
    }
}

class NativeAdLoaderX(context: Context) : InScreenAdLoaderX(context) {
    var mNativeAd: NativeAd? = null
        private set
    override val isAdLoaded: Boolean get() = mNativeAd != null
    override val loadingLayout: Int get() = R.layout.ad_loading_view

    override fun request(adId: String) {
        AdLoader.Builder(context, adId)
            .forNativeAd { ad ->
                mNativeAd?.destroy()
                mNativeAd = ad
                onLoaded()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) { mNativeAd = null; onFailed(loadAdError) }
                override fun onAdClicked() = onClicked()
                override fun onAdImpression() = onImpression()
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Inflates the placement's native layout and binds the ad's assets to the views it has. */
    override fun attachAd(layout: FrameLayout) {
        val ad = mNativeAd ?: return
        val root = LayoutInflater.from(layout.context).inflate(adConfig.nativeAdLayout, layout, false)
        // A layout whose root is a NativeAdView is used directly; any other root is wrapped in a
        // new one.
        val adView = root as? NativeAdView ?: NativeAdView(layout.context).also { it.addView(root) }
        // Each asset view is optional: an id missing from the layout gives null, and that asset is
        // simply not bound.
        adView.headlineView = root.findViewById<TextView?>(R.id.ad_headline)?.apply { text = ad.headline }
        adView.bodyView = root.findViewById<TextView?>(R.id.ad_body)?.apply { text = ad.body }
        adView.callToActionView = root.findViewById<Button?>(R.id.ad_call_to_action)?.apply { text = ad.callToAction }
        adView.iconView = root.findViewById<ImageView?>(R.id.ad_app_icon)?.apply { setImageDrawable(ad.icon?.drawable) }
        adView.mediaView = root.findViewById(R.id.ad_media)
        // setNativeAd is called after all asset views are set, as the SDK requires.
        adView.setNativeAd(ad)
        layout.addView(adView)
    }

    fun showNativeAd(layout: FrameLayout?) = showAd(layout)

    override fun destroyAd() {
        // Destroys the ad and clears it, so isAdLoaded turns false.
        mNativeAd?.destroy()
        mNativeAd = null
    }
}
