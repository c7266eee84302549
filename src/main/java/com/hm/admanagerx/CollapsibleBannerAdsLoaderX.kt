/*
 * Loads one AdMob banner into an AdView, optionally as a collapsible banner, and later places it
 * in a FrameLayout. loadCollapsibleBannerAdX stores the config, callbacks and size, runs the
 * pre-checks, then either reuses the loaded view or builds a new AdView, requests it and attaches
 * a listener. That listener updates isAdLoaded and isAdImpression and posts to the MutableLiveData
 * callbacks. showCollapsibleBannerAd repeats the pre-checks and moves the AdView into the given
 * layout, and destroyAd releases it. loadCollapsibleBannerAdX must run first, because adConfig and
 * mAdConfigManager are lateinit and both the checks and the runtime key read them.
 */
package com.hm.admanagerx

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import com.hm.admanagerx.utility.AdEventsManager

/**
 * When context is null, loading does nothing at all.
 */
class CollapsibleBannerAdsLoaderX(private var context: Activity?) {

    // State & UI
    private lateinit var adConfig: AdConfig
    var adSize: AdSize? = null
    var adView: AdView? = null

    /**
     * Only the listener sets this to true; together with isAdImpression it decides whether the
     * next load reuses the view.
     */
    var isAdLoaded = false
    var isAdImpression = false

    // Callbacks
    var onAdLoaded: MutableLiveData<Any?>? = null
    var onAdFailed: MutableLiveData<Any?>? = null
    var onAdClicked: MutableLiveData<Any?>? = null
    var onAdImpression: MutableLiveData<Any?>? = null
    var onAdRequestDenied: MutableLiveData<Any?>? = null

    private var TAG: String = "AdLogs-->"


    /**
     * Assigned at the start of each load, so reading adConfigManager before the first load throws.
     */
    private lateinit var mAdConfigManager: AdConfigManagerRef

    val adConfigManager: AdConfigManagerRef
        get() = mAdConfigManager

    /**
     * Lazy, so the key is fixed on first use (the request tracking in the first load) and later
     * loads with another config keep that first key.
     */
    val adAnalyticsTracker: AdAnalyticsTracker by lazy {
        createAdAnalyticsTracker()
    }

    /**
     * The first failing condition wins, so an offline premium user is reported as Offline.
     */
    private fun checkCollapsibleBannerAdLoad(activity: Activity): AdCheckResult {
        return when {
            !isOnline(activity) -> AdCheckResult.Offline
            isPremium(activity) || isRemoveAds(activity) -> AdCheckResult.PremiumUser
            !adConfig.isAdShow -> AdCheckResult.AdsDisabled
            isAdLoading() -> AdCheckResult.AdLoading
            else -> AdCheckResult.ReadyToGo
        }
    }

    /**
     * With no AdView yet, nothing counts as loading.
     */
    fun isAdLoading(): Boolean {
        return adView?.isLoading ?: false
    }

    fun loadCollapsibleBannerAdX(
        layout: FrameLayout?,
        adConfigManager: AdConfigManagerRef,
        adSize: AdSize?,
        onAdLoaded: MutableLiveData<Any?>? = null,
        onAdFailed: MutableLiveData<Any?>? = null,
        onAdClicked: MutableLiveData<Any?>? = null,
        onAdImpression: MutableLiveData<Any?>? = null,
        onAdRequestDenied: MutableLiveData<Any?>? = null,
        consentGathered: Boolean = false
    ) {
        // With a null context this returns before clearing the layout or posting any callback.
        val activity = context ?: return
        layout?.removeAllViews()
        this.mAdConfigManager = adConfigManager
        this.adConfig = with(AdsManagerX) { adConfigManager.getAdConfigManager(consentGathered) }

        // Every call replaces these fields, and the listeners of earlier AdViews read the fields
        // too, so they now post to the newest observers.
        this.onAdLoaded = onAdLoaded
        this.onAdFailed = onAdFailed
        this.onAdClicked = onAdClicked
        this.onAdImpression = onAdImpression
        this.onAdRequestDenied = onAdRequestDenied
        this.adSize = adSize

        /* --------------------------------------------------
         * 1. Pre-checks
         * -------------------------------------------------- */
        val checkResult = checkCollapsibleBannerAdLoad(activity)
        // Any result other than ReadyToGo posts Unit to onAdRequestDenied and leaves the layout
        // empty, since its views were removed above.
        if (checkResult != AdCheckResult.ReadyToGo) {
            onAdRequestDenied?.setValue(Unit)
            printIt("${getAdRuntimeKey()}_${adConfig.adType} $checkResult", TAG)
            return
        }

        /* --------------------------------------------------
         * 2. Reuse already loaded ad
         * -------------------------------------------------- */
        if (isAdLoaded) {
            // After an impression the old view is posted and loading goes on, so onAdLoaded fires
            // a second time with the new view; before an impression the old view is posted and
            // nothing new is requested.
            if (isAdImpression) {
                onAdLoaded?.setValue(adView)
            } else {
                onAdLoaded?.setValue(adView)
                return
            }
        }

        // Reset before the new request so that a failure leaves isAdLoaded false.
        isAdImpression = false
        isAdLoaded = false

        /* --------------------------------------------------
         * 3. Analytics - request
         * -------------------------------------------------- */
        printIt("${getAdRuntimeKey()}_${adConfig.adType} Ad loaded request", TAG)
        sendLogs(activity, "${getAdRuntimeKey()}_${adConfig.adType}_request")
        adAnalyticsTracker.trackAdRequest()

        /* --------------------------------------------------
         * 4. Create & configure AdView
         * -------------------------------------------------- */
        adView = AdView(activity).apply {
            // Without a layout the adSize argument is applied instead of an adaptive size.
            val adaptiveSize = layout?.let { getAdaptiveAdSize(it) }
                ?: this@CollapsibleBannerAdsLoaderX.adSize
            // If neither a layout nor the adSize argument gives a size, setAdSize is not called.
            if (adaptiveSize != null) {
                setAdSize(adaptiveSize)
            }
            setAdUnitId(getAdId(activity, adConfig.adId))
        }

        /* --------------------------------------------------
         * 5. Build Collapsible Ad Request
         * -------------------------------------------------- */
        val adRequest = createCollapsibleAdRequest(adConfig.collapsiblePosition)

        /* --------------------------------------------------
         * 6. Load Ad
         * -------------------------------------------------- */
        adView?.loadAd(adRequest)

        /* --------------------------------------------------
         * 7. Ad Listener
         * -------------------------------------------------- */
        adView?.adListener = object : AdListener() {

            // LiveData.setValue must run on the main thread, which holds for AdMob listener
            // callbacks.
            override fun onAdLoaded() {
                super.onAdLoaded()
                isAdLoaded = true
                // Posts the AdView itself as the value, read from the field, which a later load
                // may already have replaced.
                this@CollapsibleBannerAdsLoaderX.onAdLoaded?.setValue(adView)

                printIt("${getAdRuntimeKey()}_${adConfig.adType} Ad loaded", TAG)
                sendLogs(
                    activity,
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType}_loaded"
                )

                adAnalyticsTracker.trackAdLoaded()
                AdEventsManager.triggerAdLoad(adConfig)
            }

            // Observers receive the error message string, not the LoadAdError.
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                isAdLoaded = false
                // Posts to whatever onAdFailed observer the latest load installed.
                this@CollapsibleBannerAdsLoaderX.onAdFailed?.setValue(error.message)

                printIt(
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType}_Ad failed ${error.message}",
                    TAG
                )
                sendLogs(
                    activity,
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType}_failed"
                )

                adAnalyticsTracker.trackAdLoadFailed()
                AdEventsManager.triggerAdFailed(adConfig)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Click carries no payload, only Unit.
                this@CollapsibleBannerAdsLoaderX.onAdClicked?.setValue(Unit)

                printIt(
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType} onAdClicked",
                    TAG
                )
                sendLogs(
                    activity,
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType}_clicked"
                )

                adAnalyticsTracker.trackAdClicked()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                // Observers are notified before isAdImpression is set, so reading the flag inside
                // the callback still gives false.
                this@CollapsibleBannerAdsLoaderX.onAdImpression?.setValue(Unit)

                printIt("${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType} Ad Impression", TAG)
                sendLogs(
                    activity,
                    "${mAdConfigManager.getManagerName()}_${adConfigManager.adConfig.adType}_impression"
                )

                // Once true, the next load call posts this view and then requests a new one.
                isAdImpression = true
                adAnalyticsTracker.trackAdImpression()
            }
        }
    }

    /**
     * The key is read once here; see the lazy adAnalyticsTracker.
     */
    private fun createAdAnalyticsTracker() : AdAnalyticsTracker {
        return AdAnalyticsTracker(
          getAdRuntimeKey()
        )
    }

    // Falls back to the manager name when no config is set yet or its ad name is blank
    private fun getAdRuntimeKey(): String {
        // Relies on mAdConfigManager already being assigned; for example a blank adName falls back
        // to the manager name.
        if (!this::adConfig.isInitialized) {
            return mAdConfigManager.getManagerName()
        }
        return adConfig.adName
            .ifBlank {
                mAdConfigManager.getManagerName()
            }
    }

    private fun createCollapsibleAdRequest(
        position: CollapsiblePosition?
    ): AdRequest {

        // TOP and BOTTOM add the "collapsible" network extra for the AdMob adapter, while NONE or
        // null builds a plain, non-collapsible request.
        return when (position) {

            CollapsiblePosition.TOP -> {
                val extras = Bundle().apply {
                    putString("collapsible", "top")
                }

                AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
            }

            CollapsiblePosition.BOTTOM -> {
                val extras = Bundle().apply {
                    putString("collapsible", "bottom")
                }

                AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
            }

            // NONE / null / fallback
            else -> {
                // No extras, so the banner is served as a standard banner.
                AdRequest.Builder().build()
            }
        }
    }

    /**
     * Attaches the last AdView that was created, whether or not it has finished loading.
     */
    fun showCollapsibleBannerAd(layout: FrameLayout?) {

        // Safety check
        val activity = context
        // A null context skips the checks and goes straight to attaching any existing AdView.
        if (activity != null) {
            val checkResult = checkCollapsibleBannerAdLoad(activity)
            // A denied check clears the layout but keeps the AdView and its flags.
            if (checkResult != AdCheckResult.ReadyToGo) {
                layout?.removeAllViews()
                return
            }
        }

        // With no AdView the layout is left untouched; otherwise the view is detached from its old
        // parent first, because addView throws for a view that already has a parent.
        adView?.let { view ->

            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Clean existing views
            layout?.removeAllViews()

            // Remove from previous parent if needed
            (view.parent as? ViewGroup)?.removeView(view)

            // Add ad
            layout?.addView(view, layoutParams)

            // Make visible
            layout?.visibility = View.VISIBLE

            // Analytics
            adAnalyticsTracker.trackAdShow()
        }
    }


    /**
     * Returns null when no AdView exists, and keeps both the reference and isAdLoaded as they
     * were.
     */
    fun destroyAd(): Unit? {
        return adView?.destroy()
    }


}
