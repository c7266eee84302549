/*
 * Loads and shows one Google rewarded interstitial ad per instance, gated by connectivity, premium
 * status, config switches, a show counter and a session counter. loadRewardedInterstitialAdX must
 * run first: it captures the config manager and AdConfig that every other method reads, then
 * requests an ad and stores it on success. showAd later counts calls until the configured
 * threshold, then shows the stored ad through the loading dialog from showLoadingBeforeAd. The
 * shared FullScreenContentCallback clears the stored ad once shown, resets the show counter,
 * advances the session counter and can trigger a reload, reporting each stage through the caller's
 * LiveData objects.
 */
package com.hm.admanagerx

import android.app.Dialog
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import com.hm.admanagerx.utility.AdEventsManager
import com.hm.admanagerx.utility.HandlerX
import com.hm.admanagerx.utility.setAdPaidEventListener
import ui.BaseActivity

class RewardedInterstitialAdLoaderX(var context: Context) {
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    private var TAG = "AdLogs-->"
    lateinit var adConfigManager: AdConfigManagerRef
        private set
    private lateinit var adConfig: AdConfig
    /**
     * Counts showAd calls since the last shown ad; starts at 1 and is reset to 1 in
     * onAdShowedFullScreenContent.
     */
    var adShowCount = 1L
    /**
     * Incremented per shown ad only when fullScreenAdSessionCount is positive; compared against
     * that limit in checkAdSession.
     */
    var adSessionCount = 1L
    /**
     * Load callbacks are kept so reloadAd can repeat the last request with the same observers.
     */
    private var onAdLoaded: MutableLiveData<Any?>? = null
    private var onAdFailed: MutableLiveData<Any?>? = null
    private var adRequestLoading = false
    var loadingDialog: Dialog? = null
    /**
     * The key is computed once, on first access; in loadRewardedInterstitialAdX that happens after
     * adConfig is assigned, so a non-blank adName is used.
     */
    val adAnalyticsTracker by lazy { AdAnalyticsTracker(getAdRuntimeKey()) }

    private var onAdClicked: MutableLiveData<Any?>? = null
    private var onAdImpression: MutableLiveData<Any?>? = null
    var onAdShow: MutableLiveData<Any?>? = null
    var onAdClose: MutableLiveData<Any?>? = null

    /**
     * Nulling the field matters because showAd refuses to run while a dialog is held and showing.
     */
    fun dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * True means loading must wait. Example: fullScreenAdLoadOnCount 3 with adShowCount 1 gives
     * true; with adShowCount 3, or a count of 0 or less, gives false and loading may proceed.
     */
    private fun checkLoadAdOnCount(): Boolean {
        return !(adConfig.fullScreenAdLoadOnCount <= 0L || adShowCount == adConfig.fullScreenAdLoadOnCount)
    }


    /**
     * True means the session limit is hit. Example: limit 2 with adSessionCount 3 gives true;
     * adSessionCount 2, or a limit of 0, gives false.
     */
    private fun checkAdSession(): Boolean {
        return !(adSessionCount <= adConfig.fullScreenAdSessionCount || adConfig.fullScreenAdSessionCount == 0L)
    }

    fun isAdLoaded(): Boolean {
        return rewardedInterstitialAd != null
    }
    fun isAdRequesting(): Boolean {
        return adRequestLoading
    }

    /**
     * Checks run in this order, so the first failing reason is the one reported.
     */
    private fun checkRewardedInterstitialAdShow(): AdCheckResult {
        return when {
            !isOnline(context) -> AdCheckResult.Offline
            isPremium(context) -> AdCheckResult.PremiumUser
            !adConfig.isAdShow -> AdCheckResult.AdsDisabled
            adRequestLoading -> AdCheckResult.AdLoading
            checkAdSession() -> AdCheckResult.AdSessionLimitReached
            else -> AdCheckResult.ReadyToGo
        }
    }

    /**
     * Adds load-only checks after the show checks, so an already loaded ad is reported only once
     * the device is online and ads are allowed.
     */
    private fun checkRewardedInterstitialAdLoad(): AdCheckResult {
        val adShowCheck = checkRewardedInterstitialAdShow()
        if (adShowCheck != AdCheckResult.ReadyToGo) return adShowCheck

        return when {
            isAdLoaded() -> AdCheckResult.AdAlreadyLoaded
            !AdsManagerX.isAppLevelAdsInitializationSuccess -> AdCheckResult.AdsInitializationFailed
            checkLoadAdOnCount() -> AdCheckResult.CounterNotReached(adConfig.fullScreenAdCount)
            else -> AdCheckResult.ReadyToGo
        }
    }

    /**
     * Omits onNotReady and uses the default category priority, so a reload's skipped request
     * notifies no one.
     */
    fun reloadAd() {
        loadRewardedInterstitialAdX(adConfigManager, onAdLoaded, onAdFailed)
    }

    fun loadRewardedInterstitialAdX(
        adConfigManager: AdConfigManagerRef,
        onAdLoaded: MutableLiveData<Any?>? = null,
        onAdFailed: MutableLiveData<Any?>? = null,
        onNotReady: MutableLiveData<Any?>? = null,
        defaultCategoryPriority:Boolean=false
    ) {
        this.adConfigManager = adConfigManager
        // Must precede every check below, since they all read adConfig.
        adConfig = with(AdsManagerX) { adConfigManager.getAdConfigManager(defaultCategoryPriority) }

        this.onAdLoaded = onAdLoaded
        this.onAdFailed = onAdFailed

        val conditionPassed = checkRewardedInterstitialAdLoad()
        if (conditionPassed != AdCheckResult.ReadyToGo) {
            onNotReady?.setValue(Unit)
            "${adConfig.adName}_${adConfig.adType} $conditionPassed".printIt(TAG)
            return
        }
        val adRequest = AdRequest.Builder().build()
        val adId = getAdId(context, adConfig.adId)
        "${adConfig.adName}_${adConfig.adType} Ad loaded request".printIt(TAG)
        context.sendLogs("${adConfig.adName}_${adConfig.adType}_request")
        adAnalyticsTracker.trackAdRequest()
        // Set before the request so a concurrent load or show sees AdLoading until one of the
        // callbacks clears it.
        adRequestLoading = true
        RewardedInterstitialAd.load(
            this.context,
            adId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    context.sendLogs("${adConfig.adName}_${adConfig.adType}_loaded")
                    "${adConfig.adName}_${adConfig.adType} Ad loaded".printIt(TAG)

                    this@RewardedInterstitialAdLoaderX.rewardedInterstitialAd = null
                    this@RewardedInterstitialAdLoaderX.rewardedInterstitialAd = ad

                    rewardedInterstitialAd?.let { rewardedAd ->
                        val adUnitId = getAdId(context, adConfig.adId)

                        // Attach paid event listener
                        rewardedAd.setAdPaidEventListener(
                            adUnitId,
                            "Rewarded",
                            adConfig.adName
                        )
                    }

                    // Attached before observers are notified, so a show triggered from onAdLoaded
                    // already reports through this callback.
                    rewardedInterstitialAd?.fullScreenContentCallback =
                        rewardedInterstitialCallback
                    onAdLoaded?.setValue(ad)
                    adRequestLoading = false
                    adAnalyticsTracker.trackAdLoaded()
                    AdEventsManager.triggerAdLoad(adConfig)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    "${adConfig.adName}_${adConfig.adType}_${adError.message}".printIt(TAG)
                    context.sendLogs("${adConfig.adName}_${adConfig.adType}_failed")

                    // Clears any earlier ad as well, so isAdLoaded is false after a failed reload.
                    rewardedInterstitialAd = null
                    onAdFailed?.setValue(adError.message)
                    dialogDismiss()
                    adRequestLoading = false
                    adAnalyticsTracker.trackAdLoadFailed()
                    AdEventsManager.triggerAdFailed(adConfig)
                }
            },
        )
    }

    /**
     * Falls back to the manager's name when no config is assigned yet or its adName is blank.
     */
    private fun getAdRuntimeKey(): String {
        return if (this::adConfig.isInitialized && adConfig.adName.isNotBlank()) {
            adConfig.adName
        } else {
            adConfigManager.getManagerName()
        }
    }

    /**
     * One callback instance is shared by every loaded ad, so it always posts to the observers
     * stored by the latest showAd call.
     */
    val rewardedInterstitialCallback = object : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            onAdClicked?.setValue(Unit)
            context.sendLogs("${adConfig.adName}_${adConfig.adType}_clicked")
            "${adConfig.adName}_${adConfig.adType} onAdClicked".printIt(TAG)
            adAnalyticsTracker.trackAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            "${adConfig.adName}_${adConfig.adType} Ad dismissed".printIt(TAG)
            onAdClose?.setValue(Unit)


            dialogDismiss()
            // Counterpart to the isInterAdShow(context, true) call made when the ad showed.
            isInterAdShow(context, false)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            "${adConfig.adName}_${adConfig.adType} Ad failed to show ${adError.message}".printIt(TAG)

            rewardedInterstitialAd = null
            dialogDismiss()
            // Posting close here lets callers waiting on onAdClose continue even though the ad
            // never appeared.
            onAdClose?.setValue(Unit)
            adAnalyticsTracker.trackAdShowFailed()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            context.sendLogs("${adConfig.adName}_${adConfig.adType}_impression")
            onAdImpression?.setValue(Unit)
            "${adConfig.adName}_${adConfig.adType} onAdImpression".printIt(TAG)
            adAnalyticsTracker.trackAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            context.sendLogs("${adConfig.adName}_${adConfig.adType}_show")
            "${adConfig.adName}_${adConfig.adType} Ad showed".printIt(TAG)

            // The stored ad is dropped as soon as it shows, so isAdLoaded is false and a later
            // load is not blocked by AdAlreadyLoaded.
            rewardedInterstitialAd = null
            // Restarts the showAd counting cycle for the next ad.
            adShowCount = 1
            isInterAdShow(context, true)
            onAdShow?.setValue(Unit)
            if (adConfig.isAdLoadAgain) {
                // Runs after the ad is cleared, so the load checks see no loaded ad; adShowCount
                // is 1 here, so a positive fullScreenAdLoadOnCount other than 1 still blocks this
                // reload with CounterNotReached.
                reloadAd()
            }

            if (adConfig.fullScreenAdSessionCount > 0) {
                adSessionCount++
            }
            adAnalyticsTracker.trackAdShow()
            // Dismissal goes through HandlerX with a 500L argument instead of happening directly
            // in this callback.
            HandlerX(500L) { dialogDismiss() }
        }
    }

    /* =====================================================
     * 🟢 PUBLIC: Show rewarded interstitial ad
     * ===================================================== */
    fun showAd(
        activity: BaseActivity?,
        onAdClose: MutableLiveData<Any?>? = null,
        onAdShow: MutableLiveData<Any?>? = null,
        onAdClicked: MutableLiveData<Any?>? = null,
        onAdImpression: MutableLiveData<Any?>? = null,
        onRewardEarned: MutableLiveData<Any?>? = null,
        onAdUnavailable: MutableLiveData<Any?>? = null,
        onComplete: MutableLiveData<Any?>? = null
    ) {
        // Blocks re-entry while a loading dialog from an earlier call is still showing.
        if (loadingDialog != null && loadingDialog!!.isShowing) return

        this.onAdClose = onAdClose
        this.onAdShow = onAdShow
        this.onAdClicked = onAdClicked
        this.onAdImpression = onAdImpression

        // Uses the show checks only; a missing ad is handled later by showLoadingBeforeAd and
        // showAdDeferred.
        val conditionPassed = checkRewardedInterstitialAdShow() == AdCheckResult.ReadyToGo

        if (!conditionPassed) { onComplete?.setValue(Unit); return }

        // Denies the first fullScreenAdCount calls. Example: with fullScreenAdCount 2, calls with
        // adShowCount 1 and 2 are denied and raise it to 3, so the third call proceeds.
        if (adShowCount <= adConfig.fullScreenAdCount) {
            "${getAdRuntimeKey()}_${adConfig.adType} Ad show denied: current count is ${adShowCount}".printIt()

            // Reloads when the counter reaches fullScreenAdLoadOnCount. Because reloadAd runs
            // before the increment, checkLoadAdOnCount sees equal values and lets the load
            // through.
            if (!isAdLoaded() && adConfig.fullScreenAdLoadOnCount > 0) {
                if (adShowCount == adConfig.fullScreenAdLoadOnCount) {
                    reloadAd()
                }
            }
            adShowCount++
            onComplete?.setValue(Unit)
            return
        }

        Log.e(TAG, "activity must pass for reward inter ad: ")
        // With a null activity, no LiveData in this call is posted.
        if (activity != null) {
            fun showAdDeferred() {
                // Checked again at call time because the dialog may invoke this later, after the
                // ad was cleared by a failed show or another display.
                if (rewardedInterstitialAd != null) {
                    rewardedInterstitialAd!!.show(activity,) {
                        // The listener receives the RewardItem granted by the SDK, which is passed
                        // to the caller unchanged.
                        onRewardEarned?.setValue(it)
                    }
                } else {
                    onComplete?.setValue(Unit)
                }
            }
            val isAdLoaded = isAdLoaded()

            // The returned dialog is stored so the guard at the top of showAd and dialogDismiss
            // can act on it.
            loadingDialog = adConfig.showLoadingBeforeAd(isAdLoaded, activity, adConfig.fullScreenAdLoadingLayout,
                showAdCallback = {
                    showAdDeferred()
                },
                onComplete = {
                    onAdUnavailable?.setValue(it)
                }
            )
        }
    }
}
