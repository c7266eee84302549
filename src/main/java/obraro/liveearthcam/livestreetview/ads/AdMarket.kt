/*
 * Loads AdMob banner, interstitial and native ads, and shows interstitial and native ads, keeping
 * each loaded ad in a per-kind list held by one AdMarket instance. Each loader checks
 * connectivity, sends one request per model, and on success appends an AllAdsModel to the matching
 * list before calling the caller's lambda; failures and impressions are only passed on. Native
 * loads go through NativeLoadedCallback, whose adCase picks one of four list-specific companion
 * helpers. Showing an interstitial puts up a full-screen loading dialog, waits 300 ms on the main
 * looper, then attaches callbacks that update AppOpenManager.isInterShowing and dismiss the
 * dialog. reset() clears appOpenLoaded and four of the lists and calls
 * AdsManagerX.destroyAllAds().
 */
package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.AdsManagerX


import id.AdUtils

import java.util.ArrayList

import obraro.liveearthcam.livestreetview.R
import timber.log.Timber

import u4.LoadingDialogHolder

/**
 * One instance owns every ad list, and SDK callbacks append to them, so the loaders, showAdmob*
 * methods and reset() all share these lists. context is used by the interstitial and native
 * loaders; the banner loaders build their AdViews from the Activity they are given.
 */
class AdMarket(val context: Context) {
    var isBannerFailed = false
    val mTag: String = "AdMarket"
    /**
     * Cleared at the start of each loadAdmobNativeAds call and by reset(); filled only by
     * addNativeAd.
     */
    var nativeAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    /**
     * Cleared by loadExitAdmobNativeAds and reset(); filled by addExitNativeAd.
     */
    var exitNativeAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    /**
     * Cleared only by loadSensorAdmobNativeAds; reset() leaves it alone. Filled by
     * addSensorNativeAd.
     */
    var sensorNativeAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    /**
     * Cleared only by loadCountryAdmobNativeAds; reset() leaves it alone. Filled by
     * addCountryNativeAd.
     */
    var countryNativeAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    /**
     * Appended once per loaded interstitial, in order of load completion. It is cleared by
     * reset(), after any interstitial impression, and when a show fails with error code 1.
     */
    var interstitialAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    /**
     * Both banner loaders append here and neither clears it, so entries build up across calls
     * until reset().
     */
    var bannerAdList: ArrayList<AllAdsModel> = java.util.ArrayList()
    var appOpenLoaded: Boolean = false

    /**
     * Collapsible models get an extras bundle with key "collapsible" set to "bottom" or "top",
     * attached for AdMobAdapter; other models get a plain request. Example: collapsible = true and
     * collapsibleBottom = false give "top".
     */
    private fun buildBannerAdRequest(model: BannerAdModel): AdRequest {
        return if (model.collapsible) {
            val extras = Bundle().apply {
                putString("collapsible", if (model.collapsibleBottom) "bottom" else "top")
            }
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        } else {
            AdRequest.Builder().build()
        }
    }

    /**
     * AdChoices placement and media aspect ratio always come from the model. Video options are
     * added only when adVideoOptions is true, and then startMuted is the only video setting
     * applied.
     */
    private fun setUpNativeAdOptions(model: NativeAdModel): NativeAdOptions {
        val builder = NativeAdOptions.Builder()
            .setAdChoicesPlacement(model.adChoicePlacement)
            .setMediaAspectRatio(model.adAspectRatio)

        if (model.adVideoOptions) {
            val videoOptions = VideoOptions.Builder().setStartMuted(model.startMuted).build()
            builder.setVideoOptions(videoOptions)
        }

        return builder.build()
    }
    /**
     * When offline, noNetwork runs once and no AdView is created. Otherwise each model gets its
     * own AdView, and each loads on its own, so onAdLoaded and adFailed can each fire once per
     * model, in any order.
     */
    fun loadAdmobBanner(bannerAdRequests: Array<BannerAdModel>, activity: Activity, onAdLoaded: (bannerView: AdView) -> Unit,adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit = {}) {
        if (!activity.isOnline()) { noNetwork(); return }
        bannerAdRequests.forEach { bannerAdModel ->
            val mAdView = AdView(activity)
            // Size and unit id are set from the model before loadAd is called.
            mAdView.adSize = bannerAdModel.adSize
            mAdView.adUnitId = bannerAdModel.adId
            val adRequest = buildBannerAdRequest(bannerAdModel)
            mAdView.loadAd(adRequest)
            // Clicks only reach super; onAdImpressionOrClicked is called for impressions alone.
            mAdView.adListener = object : AdListener() {
                override fun onAdClicked() { super.onAdClicked() }
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    showLog(mTag, "Banner - ${bannerAdModel.adName} loaded for id ${bannerAdModel.adId}")
                    // The AdView is stored in bannerAdList before the caller receives it, so the
                    // list and the caller hold the same view.
                    bannerAdList.add(AllAdsModel(bannerAdModel.adName, bannerAdModel.adId, null, null, mAdView))
                    onAdLoaded(mAdView)
                }
                // A failure is only forwarded: nothing is added to bannerAdList, and the view is
                // not retried.
                override fun onAdFailedToLoad(adError: LoadAdError) { super.onAdFailedToLoad(adError)
                    adFailed(adError)
                }
                override fun onAdImpression() { super.onAdImpression()
                    onAdImpressionOrClicked("Impression for banner ad ${bannerAdModel.adName}")
                }
            }
        }
    }
    /**
     * Same flow as loadAdmobBanner, except the size is always AdSize.LARGE_BANNER, whatever the
     * model says, and the request is plain, with no collapsible extras. Results go into the same
     * bannerAdList.
     */
    fun loadAdmobBannerHome(bannerAdRequests: Array<BannerAdModelMedium>, activity: Activity, onAdLoaded: (bannerView: AdView) -> Unit,adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit = {}) {
        if (!activity.isOnline()) { noNetwork(); return }
        bannerAdRequests.forEach { bannerAdModel ->
            val mAdView = AdView(activity)
            mAdView.adSize = AdSize.LARGE_BANNER
            mAdView.adUnitId = bannerAdModel.adId
            val adRequest: AdRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            mAdView.adListener = object : AdListener() {
                override fun onAdClicked() { super.onAdClicked() }
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    showLog(mTag, "Banner - ${bannerAdModel.adName} loaded for id ${bannerAdModel.adId}")
                    bannerAdList.add(AllAdsModel(bannerAdModel.adName, bannerAdModel.adId, null, null, mAdView))
                    onAdLoaded(mAdView)
                }
                override fun onAdFailedToLoad(adError: LoadAdError) { super.onAdFailedToLoad(adError)
                    adFailed(adError)
                }
                override fun onAdImpression() { super.onAdImpression()
                    onAdImpressionOrClicked("Impression for banner ad ${bannerAdModel.adName}")
                }
            }
        }
    }
    /**
     * Unlike the banner loaders, this returns silently when AdUtils.isNetworkAvailable fails, with
     * no noNetwork callback. onLoaded runs once per successful unit, so with several requests it
     * may fire several times.
     */
    fun loadAdmobInterstitialAds(interstitialAdRequests: Array<InterstitialAdModel>, adFailed: (error: LoadAdError) -> Unit, onLoaded: () -> Unit) {
        val context = context
        if (!AdUtils.isNetworkAvailable(context)) return
        // index is used only in the log message.
        interstitialAdRequests.forEachIndexed { index, interstitialAdModel ->
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, interstitialAdModel.adId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(mAd: InterstitialAd) {
                    super.onAdLoaded(mAd)
                    // Each unit that loads adds one entry, so with three models and two successes
                    // the list grows by two and onLoaded fires twice.
                    interstitialAdList.add(AllAdsModel(interstitialAdModel.adName, interstitialAdModel.adId, null, mAd))
                    onLoaded()
                    showLog(mTag, "Interstitial - ${interstitialAdModel.adName} loaded index $index for id ${interstitialAdModel.adId}")
                }
                override fun onAdFailedToLoad(error: LoadAdError) { super.onAdFailedToLoad(error)
                    adFailed(error)
                    showLog(mTag, "Interstitial - ${interstitialAdModel.adName} failed $error")
                }
            })
        }
    }
    /**
     * The list is cleared before the network check, so an offline call still drops the previous
     * native ads before noNetwork runs. One AdLoader is built and started per model, and results
     * are routed with adCase 2.
     */
    fun loadAdmobNativeAds(nativeAdRequests: Array<NativeAdModel>,onAdLoaded: (unifiedNativeAd: NativeAd) -> Unit, adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit={}) {
        nativeAdList.clear()
        val context = context
        if (!AdUtils.isNetworkAvailable(context)) { noNetwork(); return }
        nativeAdRequests.forEach { model ->
            val adOptions = setUpNativeAdOptions(model)
            // Each loader is built and starts loading right away, and its results arrive through
            // NativeLoadedCallback and the listener below.
            AdLoader.Builder(context, model.adId)
                .forNativeAd(NativeLoadedCallback(this, model, onAdLoaded,2))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { super.onAdFailedToLoad(loadAdError)
                        adFailed(loadAdError)
                    }
                    override fun onAdImpression() { super.onAdImpression()
                        onAdImpressionOrClicked("Impression for native ad ${model.adName}")
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Same shape as loadAdmobNativeAds, but it clears countryNativeAdList and routes results with
     * adCase 0.
     */
    fun loadCountryAdmobNativeAds(nativeAdRequests: Array<NativeAdModel>, onAdLoaded: (unifiedNativeAd: NativeAd) -> Unit, adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit = {}) {
        countryNativeAdList.clear()
        val context = context
        if (!AdUtils.isNetworkAvailable(context)) { noNetwork(); return }
        nativeAdRequests.forEach { model ->
            val adOptions = setUpNativeAdOptions(model)
            AdLoader.Builder(context, model.adId)
                .forNativeAd(NativeLoadedCallback(this, model, onAdLoaded,0))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { super.onAdFailedToLoad(loadAdError)
                        adFailed(loadAdError)
                    }
                    override fun onAdImpression() { super.onAdImpression()
                        onAdImpressionOrClicked("Impression for native ad ${model.adName}")
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }
    /**
     * Same shape as loadAdmobNativeAds, but it clears exitNativeAdList and routes results with
     * adCase 1.
     */
    fun loadExitAdmobNativeAds(nativeAdRequests: Array<NativeAdModel>, onAdLoaded: (unifiedNativeAd: NativeAd) -> Unit, adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit = {}) {
        exitNativeAdList.clear()
        val context = context
        if (!AdUtils.isNetworkAvailable(context)) { noNetwork(); return }
        nativeAdRequests.forEach { model ->
            val adOptions = setUpNativeAdOptions(model)
            AdLoader.Builder(context, model.adId)
                .forNativeAd(NativeLoadedCallback(this, model, onAdLoaded,1))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { super.onAdFailedToLoad(loadAdError)
                        adFailed(loadAdError)
                    }
                    override fun onAdImpression() { super.onAdImpression()
                        onAdImpressionOrClicked("Impression for native ad ${model.adName}")
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }
    /**
     * Same shape as loadAdmobNativeAds, but it clears sensorNativeAdList. It passes adCase 3,
     * which reaches the sensor list through the final else branch.
     */
    fun loadSensorAdmobNativeAds(nativeAdRequests: Array<NativeAdModel>, onAdLoaded: (unifiedNativeAd: NativeAd) -> Unit, adFailed: (error: LoadAdError) -> Unit, onAdImpressionOrClicked: (name: String) -> Unit, noNetwork: () -> Unit = {}) {
        sensorNativeAdList.clear()
        val context = context
        if (!AdUtils.isNetworkAvailable(context)) { noNetwork(); return }
        nativeAdRequests.forEach { model ->
            val adOptions = setUpNativeAdOptions(model)
            AdLoader.Builder(context, model.adId)
                .forNativeAd(NativeLoadedCallback(this, model, onAdLoaded,3))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { super.onAdFailedToLoad(loadAdError)
                        adFailed(loadAdError)
                    }
                    override fun onAdImpression() { super.onAdImpression()
                        onAdImpressionOrClicked("Impression for native ad ${model.adName}")
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }
    /**
     * Resets appOpenLoaded, calls AdsManagerX.destroyAllAds(), and empties the exit, main native,
     * interstitial and banner lists. sensorNativeAdList and countryNativeAdList keep their
     * entries.
     */
    fun reset() {
        appOpenLoaded = false
        AdsManagerX.destroyAllAds()
        exitNativeAdList.clear()
        nativeAdList.clear()
        interstitialAdList.clear()
        bannerAdList.clear()
    }

    /**
     * Steps run in order: the inter-showing flag is set, a loading dialog is built, shown and
     * stored, and the ad itself is shown 300 ms later on the main thread. The caller supplies the
     * InterstitialAd, typically taken from interstitialAdList.
     */
    fun showAdmobInterstitialAd(activity: Activity, interstitialAd: InterstitialAd, onAdCloseCallback: () -> Unit, onAdShownCallback: () -> Unit) {
        // Set before anything else. It is cleared again only in the dismissed, failed-to-show and
        // app-open-showing paths of showInterstitialWithCallbacks.
        AppOpenManager.isInterShowing = true
        var dialog = LoadingDialogHolder(16)
        val view = activity.layoutInflater.inflate(R.layout.ad_loading_screen, null)
        // The dialog has no title, is white, fills the screen and cannot be cancelled, so only
        // AdUtils.dismissLoadingDialog() closes it.
        dialog.dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            setCancelable(false)
            window?.setBackgroundDrawable(activity.getDrawable(R.color.white))
            view.rootView.setPadding(0, 0, 0, 0)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The dialog is stored in AdUtils.loadingDialog so that later calls to
        // AdUtils.dismissLoadingDialog() from the show callbacks can reach it.
        AdUtils.loadingDialog = dialog
        // Any exception from show() is swallowed, and the ad show below is scheduled anyway.
        try { dialog.dialog?.show() } catch (e: Exception) {}
        val mHandler = Handler(Looper.getMainLooper())
        // The same handler is passed on, so the 1000 ms dismissal posted after an impression also
        // runs on the main looper.
        mHandler.postDelayed({ showInterstitialWithCallbacks(interstitialAd, activity, this, onAdCloseCallback, onAdShownCallback, mHandler) }, 300)
    }

    /**
     * Finds the NativeAdView under binding.root by fixed ids and binds headline, body, icon, call
     * to action and media. Any exception, such as a missing view, is logged, and binding stops
     * partway. Passing z = false always hides the media view.
     */
    fun <T : androidx.viewbinding.ViewBinding> showAdmobNativeAd(unifiedNativeAd: NativeAd, binding: T, z:Boolean=true) {
        try {
            val adView:NativeAdView = binding.root.findViewById(R.id.adMob_NativeView)
            val adHeadline:TextView = adView.findViewById(R.id.ad_headline)
            adHeadline.text = unifiedNativeAd.headline
            adView.headlineView = adHeadline
            val adBody = adView.findViewById<TextView>(R.id.ad_body)
            // An exception while reading body is treated as no body.
            val body = try { unifiedNativeAd.body } catch (e:Exception) { null }
            // A null or empty body makes the body view invisible, and it is not registered with
            // adView.
            if (body.isNullOrEmpty()) {
                adBody?.invisible()
            } else {
                adBody?.text = body
                adView.bodyView = adBody
            }
            val adIcon = adView.findViewById<ImageView>(R.id.ad_app_icon)
            // With no icon drawable, the icon view is hidden and not registered as iconView.
            if (unifiedNativeAd.icon?.drawable == null) {
                adIcon.hide()
            } else {
                adIcon.setImageDrawable(unifiedNativeAd.icon?.drawable)
                adView.iconView = adIcon
            }
            val adAction = adView.findViewById<Button>(R.id.ad_call_to_action)
            // Only null counts as missing here, so an empty call to action is still set and
            // registered.
            if (unifiedNativeAd.callToAction == null) {
                adAction?.invisible()
            } else {
                adAction?.text = unifiedNativeAd.callToAction
                adView.callToActionView = adAction
            }
            val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            // Media is shown only when z is true, the ad has media content and the layout contains
            // R.id.ad_media; otherwise the media view, if present, is hidden.
            if(z && unifiedNativeAd.mediaContent !=null && mediaView!=null) {
                mediaView.show()
                adView.mediaView = mediaView
                mediaView.mediaContent = unifiedNativeAd.mediaContent
                adView.mediaView = mediaView
                // Any ImageView the media view adds later gets adjustViewBounds and CENTER_INSIDE,
                // so image creatives scale inside the media area.
                adView.mediaView?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.apply {
                                adjustViewBounds = true
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                            }
                        }
                    }
                    override fun onChildViewRemoved(parent: View, child: View) {
                    }
                })
            }else {
                mediaView?.hide()
            }
            adView.show()
            // setNativeAd runs after every asset view has been assigned to adView.
            adView.setNativeAd(unifiedNativeAd)
            // The root is shown only when every step above succeeded; after an exception its
            // visibility is left unchanged.
            binding.root.show()
        } catch (e:Exception) {
            Timber.tag("TESTING").d(e.stackTraceToString()) }
    }

    companion object {
        /**
         * Builds the full-screen callbacks, then either shows the ad or drops it when an app-open
         * ad is showing. It is static and reaches the list and tag through markets.
         */
        private fun showInterstitialWithCallbacks(interstitialAdX: InterstitialAd, activity: Activity, markets: AdMarket, onAdCloseCallback: () -> Unit, onAdShownCallback: () -> Unit, mHandler: Handler) {
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    showLog(markets.mTag, "showAdmobInterstitialAd: onAdClicked")
                    super.onAdClicked()
                }
                // The loading dialog is not dismissed here; that comes from the delayed call
                // posted in onAdImpression.
                override fun onAdDismissedFullScreenContent() {
                    AppOpenManager.isInterShowing = false
                    showLog(markets.mTag, "showAdmobInterstitialAd: onAdDismissedFullScreenContent")
                    onAdCloseCallback()
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AppOpenManager.isInterShowing = false
                    // Only error code 1 empties the whole interstitial list; other errors keep
                    // stored ads. The dialog is dismissed and onAdCloseCallback runs in both
                    // cases.
                    if(adError.code == 1){
                        markets.interstitialAdList.clear()
                    }
                    AdUtils.dismissLoadingDialog()
                    showLog(markets.mTag, "showAdmobInterstitialAd: onAdFailedToShowFullScreenContent adError $adError")
                    super.onAdFailedToShowFullScreenContent(adError)
                    onAdCloseCallback()
                }
                override fun onAdImpression() {
                    super.onAdImpression()
                    showLog(markets.mTag, "showAdmobInterstitialAd: onAdImpression")
                    // After an impression every stored interstitial is discarded, not only the one
                    // shown. AdUtils.dismissLoadingDialog() is delayed 1000 ms so it runs after the
                    // ad has taken over the screen.
                    markets.interstitialAdList.clear()
                    mHandler.postDelayed({ AdUtils.dismissLoadingDialog() }, 1000)
                }
                // onAdShownCallback runs here; the dialog stays up until the delayed dismissal
                // after the impression.
                override fun onAdShowedFullScreenContent() {
                    showLog(markets.mTag, "showAdmobInterstitialAd: onAdShowedFullScreenContent")
                    onAdShownCallback()
                }
            }
            // If an app-open ad is already on screen, the interstitial is dropped rather than
            // stacked. The inter-showing flag is cleared and AdUtils.dismissLoadingDialog() runs,
            // but onAdCloseCallback is not invoked on this path.
            if(AppOpenManager.isAppOpenShowing){
                AppOpenManager.isInterShowing = false
                AdUtils.dismissLoadingDialog()
            } else {
                // The callback is attached before show(activity), so every show event reaches it.
                interstitialAdX.apply {
                    this.fullScreenContentCallback = fullScreenContentCallback
                    show(activity)
                }
            }
        }
        /**
         * The ad is added to the list before callback runs, so the callback already sees it in
         * nativeAdList.
         */
        private fun addNativeAd(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            adsManager.nativeAdList.add(AllAdsModel(adItem.adName, adItem.adId, unifiedNativeAd))
            callback(unifiedNativeAd)
        }

        private fun addExitNativeAd(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            adsManager.exitNativeAdList.add(AllAdsModel(adItem.adName, adItem.adId, unifiedNativeAd))
            callback(unifiedNativeAd)
        }

        private fun addSensorNativeAd(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            adsManager.sensorNativeAdList.add(AllAdsModel(adItem.adName, adItem.adId, unifiedNativeAd))
            callback(unifiedNativeAd)
        }
        private fun addCountryNativeAd(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            adsManager.countryNativeAdList.add(AllAdsModel(adItem.adName, adItem.adId, unifiedNativeAd))
            callback(unifiedNativeAd)
        }
        /**
         * Delegates straight to addNativeAd; the exit, sensor and country versions below follow
         * the same pattern.
         */
        private fun onNativeLoaded(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            addNativeAd(adsManager, adItem, callback,unifiedNativeAd)
        }

        private fun onExitNativeLoaded(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            addExitNativeAd(adsManager, adItem, callback,unifiedNativeAd)
        }

        private fun onSensorNativeLoaded(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            addSensorNativeAd(adsManager, adItem, callback,unifiedNativeAd)
        }

        private fun onCountryNativeLoaded(adsManager: AdMarket, adItem: NativeAdModel, callback: (data: NativeAd) -> Unit, unifiedNativeAd: NativeAd) {
            addCountryNativeAd(adsManager, adItem, callback,unifiedNativeAd)
        }
    }

    // adCase picks the target list: 0 country, 1 exit, 2 main, otherwise sensor
    class NativeLoadedCallback(private val adsManager: AdMarket, private val adItem: NativeAdModel, private val callback: (data: NativeAd) -> Unit,private val adCase: Int) : OnNativeAdLoadedListener {
        /**
         * Each loaded ad is routed to exactly one list by adCase, and the caller's callback runs
         * after it is stored.
         */
        override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
            if(adCase == 0)
                onCountryNativeLoaded(adsManager, adItem, callback,unifiedNativeAd)
            else if(adCase == 1)
                onExitNativeLoaded(adsManager, adItem, callback,unifiedNativeAd)
            else if(adCase == 2)
                onNativeLoaded(adsManager, adItem, callback,unifiedNativeAd)
            else
                onSensorNativeLoaded(adsManager, adItem, callback,unifiedNativeAd)

        }
    }
}
