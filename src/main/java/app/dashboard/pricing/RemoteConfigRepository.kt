/*
 * Holds app-wide settings fed by Firebase Remote Config, along with thin helpers for elevation and
 * weather requests and for the favorite and recent cameras table. loadRemoteConfig fetches and
 * activates the config, then applyRemoteConfig parses three JSON strings with Gson. It copies some
 * values into plain var fields, which change immediately. It posts ad ids and per-screen ad
 * settings into MutableLiveData holders that screens observe, and postValue delivers those later
 * on the main thread. isLoaded turns true only after the apply step has run. Database helpers run
 * each DAO call through Room's performBlocking, so the calling thread waits for it.
 */
package app.dashboard.pricing

import androidx.lifecycle.MutableLiveData
import app.cam.storage.FavRecentCamsDao
import androidx.lifecycle.LiveData
import app.ui.AdsManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.IAPConfigDetails
import obraro.liveearthcam.livestreetview.data.response.MainPaywall
import obraro.liveearthcam.livestreetview.data.response.NativeBannerRemote
import obraro.liveearthcam.livestreetview.data.response.OnBoardPaywall
import obraro.liveearthcam.livestreetview.data.response.RemoteConfigDetails
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import obraro.liveearthcam.livestreetview.data.response.SplashPaywall
import xk.ElevationApi as ApiService
import network.RetrofitHolder
import network.WeatherApi
import okhttp3.OkHttpClient
import androidx.room.util.performBlocking
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RemoteConfigRepository(
    val roomDatabase: AdsManager,
    val firebaseRef: DatabaseReference,
    val localStore: FavRecentCamsDao,
    val remoteConfig: FirebaseRemoteConfig,
    val apiService: ApiService
) {
    /** The settings store, as the screens name it. */
    val prefs: AdsManager get() = roomDatabase
    /**
     * Like prefs, this returns the same roomDatabase object, so all three names reach one
     * instance.
     */
    val values: AdsManager get() = roomDatabase

    /** The last app event handed to the screens (cleared by the splash on start). */
    val lastEvent = MutableLiveData<Any?>()
    /** A purchase made while a screen observes it, and the premium state it leads to. */
    val purchaseState = MutableLiveData<Boolean?>()
    val premiumState = MutableLiveData<Boolean?>()

    /**
     * Forwards the locations string unchanged to the elevation service.
     */
    fun fetchAltitude(locations: String) = apiService.fetchAltitude(locations)

    fun fetchWeather(lat: String, lon: String): Call<*> {
        // The weather service is built once, stored in RetrofitHolder, and reused on later calls.
        // Its client uses a 60-second connect timeout and a 10-second read timeout.
        if (RetrofitHolder.weatherApi == null) {
            val retrofit = Retrofit.Builder().baseUrl(network.ApiBaseUrls.weather)
            val timeout = 60L
            val client = OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build()

            RetrofitHolder.weatherApi = retrofit.client(client).addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(WeatherApi::class.java)
        }

        // Returns the call without executing it; the caller decides whether to execute or enqueue
        // it.
        return RetrofitHolder.weatherApi!!.fetchWeather(lat, lon)
    }

    // IAP Config
    var splashPaywallVariant = 0
    /**
     * The paywall variants and showPaywallLinks keep these defaults until applyRemoteConfig
     * overwrites them from iap_strategy_2025_release.
     */
    var onboardingPaywallVariant = 0
    var mainPaywallVariant = 0
    var showPaywallLinks = false

    var adsEnabled = false
    /**
     * strategy, adSequence and position start at ZERO_VALUE (0). They are replaced by the
     * homescreen_native_banner values.
     */
    var strategy = ZERO_VALUE
    var adSequence = ZERO_VALUE
    var position = ZERO_VALUE
    var interstitialCount = 0
    /**
     * Volatile makes the write done in the config completion listener visible to reads on any
     * thread.
     */
    @Volatile
    var isLoaded = false

    /**
     * Copied from interstitial_after_paywall_splash in the IAP config.
     */
    var interstitialAfterPaywallSplash = false

    var splashInterId: String? = null
    var insideInterId: String? = null
    /**
     * The native and banner refresh settings are overwritten from the refresh object in
     * homescreen_native_banner.
     */
    var nativeRefresh = true
    var nativeRefreshTime = 30
    var bannerRefresh = true

    var cacheExpiry = 11L

    var exitDialogShow = true
    /**
     * The dialog flags, discounts and feature counts below are all overwritten from nested objects
     * in the IAP config.
     */
    var exitDialogDiscount = 30
    var iapDiscountDialogShow = true
    var iapDiscountBannerShow = true
    var iapDiscountBannerDiscount = 30
    var removeAdsDialogShow = true
    var iapFeature30Count = 4
    var iapFeature50Count = 7

    /**
     * Each paywall object starts default-constructed and is replaced wholesale, not merged, when
     * the config is applied.
     */
    var onBoardPaywall: OnBoardPaywall = OnBoardPaywall()
    var splashPaywall: SplashPaywall = SplashPaywall()
    var mainPaywall: MainPaywall = MainPaywall()

    /**
     * The five holders starting here are posted from homescreen_native_banner. Each holds no value
     * until the first apply.
     */
    val baselineNative = MutableLiveData<String?>()
    val homeNativeRefresh = MutableLiveData<String?>()
    val homeNativeNoRefresh = MutableLiveData<String?>()
    val bottomBannerNoRefresh = MutableLiveData<Any?>()
    val bottomBannerRefresh = MutableLiveData<Any?>()
    /** The Dashboard's cached home native ad, cleared once the user is premium. */
    val homeNativeAdLoaded = MutableLiveData<Any?>()

    val homeNative: MutableLiveData<ShowAdDetails?> = MutableLiveData<ShowAdDetails?>()
    /**
     * This holder alone starts with a value, ShowAdDetails(true), so observers get one before the
     * config arrives. applyRemoteConfig later replaces it.
     */
    val openAppAd: MutableLiveData<ShowAdDetails?> = MutableLiveData<ShowAdDetails?>(
        ShowAdDetails(true)
    )
    val exitNative: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val languageNativeId: MutableLiveData<String?> = MutableLiveData<String?>()
    val languageNative: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val sensorNative: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val countriesNative: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val liveSatelliteViewBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val locationBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val parkingBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val voiceNavigationBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    /** The voice navigation screen's native ad: shown when set; its ad id and layout style. */
    val voiceNavigationNative: MutableLiveData<Any?> = MutableLiveData<Any?>()
    var googleNative: String? = null
    var adMobLayoutStyle: String? = null
    val meetInMiddleBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val speedometerBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val levelMeterBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val altitudeBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val distanceFinderBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val gpsCamBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val worldClockBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val obraRoBanner: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val splashInt: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val obraRoInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val satelliteViewInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val locationInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val voiceNavigationInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val parkingInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val meetMiddleInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val speedometerInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val compassInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val gpsCamInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val nearbyPlacesInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val distanceInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val altitudeInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val meterInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val oxygenInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val sensorInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val weatherInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val countriesInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val clockInter: MutableLiveData<Any?> = MutableLiveData<Any?>()
    val showInAppAfterSplash: MutableLiveData<Any?> =
        MutableLiveData<Any?>()
    val showInAppAfterSplashEveryTime: MutableLiveData<Any?> =
        MutableLiveData<Any?>()

    /**
     * The id holders here are filled from release_may_2024 during applyRemoteConfig.
     */
    val appOpenId: MutableLiveData<String?> = MutableLiveData<String?>()

    val adaptiveBannerId: MutableLiveData<String?> = MutableLiveData<String?>()

    val homeNativeId: MutableLiveData<String?> = MutableLiveData<String?>()

    val overallNativeId: MutableLiveData<String?> = MutableLiveData<String?>()

    val feedbackEmail: MutableLiveData<String?> = MutableLiveData<String?>()

    private val LOG_TAG = "RemoteConfigTag"

    fun isFavCam(camId: String): Boolean {
        // Blocks the caller until the DAO read returns. The flags passed mark it read-only and
        // outside a transaction.
        return performBlocking(localStore.database, true, false) { localStore.isFavorite(camId) }
    }

    fun observeFavCams(): LiveData<*> {
        // Returns the DAO's LiveData itself, so observers follow table changes directly.
        return localStore.favCams
    }

    fun saveFavCam(cams: FavCams?) {
        // A null argument throws NullPointerException before any write. The timestamp is whole
        // seconds as a string; for example, 12345678 ms becomes "12345".
        cams!!.timestamp = ((System.currentTimeMillis() / 1000).toString())
        // The save runs inside a write transaction and blocks until it finishes.
        performBlocking(localStore.database, false, true) {
            localStore.saveCam(
                cams
            )
        }
    }


    /**
     * The listener runs when the task completes, whether the fetch succeeded or failed. Because
     * the task result is ignored, a failed fetch still applies whatever values are active and
     * still sets isLoaded.
     */
    fun loadRemoteConfig(onComplete: () -> Unit) {
        Timber.tag(LOG_TAG).d("loadRemoteConfig")
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(OnCompleteListener { task: Task<Boolean> ->
                applyRemoteConfig()
                isLoaded = true
                // Runs after the plain fields are set. Values posted to LiveData may not have
                // reached observers yet.
                onComplete.invoke()
            })
    }

    /**
     * Parses three JSON remote values with Gson; a missing key (empty string) parses as {}, so its
     * fields keep the data classes' defaults.
     */
    fun applyRemoteConfig() {
        val get1 = remoteConfig.getString("iap_strategy_2025_release")
        Timber.tag(LOG_TAG).d("json: $get1")
        // Gson skips keys the class does not declare. Declared keys absent from the JSON keep the
        // data class defaults.
        val iapConfigDetails = Gson().fromJson(
            get1.ifEmpty { "{}" },
            IAPConfigDetails::class.java
        )
        Timber.tag(LOG_TAG).d("remote: $iapConfigDetails")

        interstitialAfterPaywallSplash = iapConfigDetails.interstitial_after_paywall_splash

        onBoardPaywall = iapConfigDetails.onboarding_paywall
        splashPaywall = iapConfigDetails.splash_paywall
        mainPaywall = iapConfigDetails.main_paywall

        splashPaywallVariant = iapConfigDetails.splash_paywall_variant
        onboardingPaywallVariant = iapConfigDetails.onboarding_paywall_variant
        mainPaywallVariant = iapConfigDetails.main_paywall_variant
        showPaywallLinks = iapConfigDetails.show_paywall_links
        Timber.tag(LOG_TAG).d("belsaRenSettingProCard: false")
        Timber.tag(LOG_TAG).d(
            "mainPaywall: " + mainPaywall.main_paywall_screen_highlighted_plan
        )
        Timber.tag(LOG_TAG).d(
            "splashPaywall: " + splashPaywall.splash_home_paywall_screen_highlighted_plan
        )
        Timber.tag(LOG_TAG).d(
            "onboardingPaywall: " + onBoardPaywall.splash_onboarding_paywall_screen_highlighted_plan
        )

        // release_may_2024 supplies the ad ids and per-screen ad settings.
        // homescreen_native_banner supplies the home ad strategy and refresh settings.
        val remote = Gson().fromJson(
            remoteConfig.getString("release_may_2024").ifEmpty { "{}" },
            RemoteConfigDetails::class.java
        )
        val remoteConFigvalue = Gson().fromJson(
            remoteConfig.getString("homescreen_native_banner").ifEmpty { "{}" },
            NativeBannerRemote::class.java
        )

        // These reads dereference nested objects of the IAP config directly, so they rely on each
        // nested object being present after parsing.
        exitDialogShow = iapConfigDetails.exit_dialog.show
        exitDialogDiscount = iapConfigDetails.exit_dialog.discount

        iapDiscountDialogShow = iapConfigDetails.iap_discount_dialog.show
        iapDiscountBannerShow = iapConfigDetails.iap_discount_banner.show
        iapDiscountBannerDiscount = iapConfigDetails.iap_discount_banner.discount
        removeAdsDialogShow = iapConfigDetails.remove_ads_dialog.show
        iapFeature30Count = iapConfigDetails.iap_feature_30.count
        iapFeature50Count = iapConfigDetails.iap_feature_50.count
        interstitialCount = iapConfigDetails.iap_interstitial.count


        // Copied into plain fields, so these values can be read right after applyRemoteConfig
        // returns.
        strategy = remoteConFigvalue.strategy
        adSequence = remoteConFigvalue.adSequence
        position = remoteConFigvalue.position
        nativeRefresh = remoteConFigvalue.refresh.nativeRefresh.toRefresh
        nativeRefreshTime = remoteConFigvalue.refresh.nativeRefresh.refreshTime
        bannerRefresh = remoteConFigvalue.refresh.bannerRefresh.toRefresh

        // postValue can be called from any thread. If several posts happen before the main thread
        // runs, observers see only the last one.
        baselineNative.postValue(remoteConFigvalue.baseline_native)
        homeNativeRefresh.postValue(remoteConFigvalue.home_native_refresh)
        homeNativeNoRefresh.postValue(remoteConFigvalue.home_native_norefresh)
        bottomBannerNoRefresh.postValue(remoteConFigvalue.bottom_banner_no_refresh)
        bottomBannerRefresh.postValue(remoteConFigvalue.bottom_banner_refresh)

        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue " +
                    " isAdAfterPaywall " + iapConfigDetails.interstitial_after_paywall_splash +
                    " isAdAfterPaywall-- " + interstitialAfterPaywallSplash
                    + ""
        )

        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue " +
                    "strategies " + strategy +
                    " ad_sequence " + adSequence +
                    " position1 " + position +
                    " nativeRefresh " + nativeRefresh + " nativeRefreshTime " + nativeRefreshTime + " bannerRefresh " + bannerRefresh + ""
        )


        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue " +
                    remoteConFigvalue.bottom_banner_no_refresh +
                    " banner_refresh " + remoteConFigvalue.bottom_banner_refresh
        )

        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue " + remoteConFigvalue.baseline_native +
                    " home_native_refresh " + remoteConFigvalue.home_native_refresh +
                    " home_native_norefresh " + remoteConFigvalue.home_native_norefresh
        )

        // Each posted id is the id field of its nested entry in release_may_2024.
        appOpenId.postValue(remote.appOpenId.id)

        feedbackEmail.postValue(remote.feedbackEmail.value)

        // Unlike the posted ids, these two are stored in plain fields and are readable
        // immediately.
        splashInterId = remote.splashInterId.id
        insideInterId = remote.insideInterId.id

        adaptiveBannerId.postValue(remote.adaptiveBannerId.id)
        // Posted to the languageNativeId holder for observers.
        languageNativeId.postValue(remote.languageNativeId.id)

        homeNativeId.postValue(remote.homeNativeId.id)
        val exitNativeId = remote.exitNativeId.id

        overallNativeId.postValue(remote.overallNativeId.id)

        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue 2 " + remote.homeNativeId.id +
                    " open = " + remote.appOpenId.id + " splashInterId " + splashInterId
        )

        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue 4 " +
                    "overallNativeId:" + remote.overallNativeId.id
        )
        Timber.tag(LOG_TAG).d(
            "remoteConFigvalue 3 " + remote.homeNative +
                    " open = " + remote.appOpenId.id + " splashInterId " + splashInterId
        )
        // The per-screen ad settings are posted as whole objects. Observers receive whatever the
        // parsed config holds for each screen, including null.
        homeNative.postValue(remote.homeNative)
        exitNative.postValue(remote.exitNative)
        // Replaces the initial ShowAdDetails(true) with the parsed value.
        openAppAd.postValue(remote.openAppAd)
        splashInt.postValue(remote.splashInt)

        this.languageNative.postValue(
            remote.languageNative
        )

        sensorNative.postValue(remote.sensorNative)
        countriesNative.postValue(remote.countriesNative)

        liveSatelliteViewBanner.postValue(remote.liveSatelliteViewBanner)
        locationBanner.postValue(remote.locationBanner)
        parkingBanner.postValue(remote.parkingBanner)
        voiceNavigationBanner.postValue(remote.voiceNavigationBanner)
        meetInMiddleBanner.postValue(remote.meetInMiddleBanner)
        speedometerBanner.postValue(remote.speedometerBanner)
        levelMeterBanner.postValue(remote.levelMeterBanner)
        altitudeBanner.postValue(remote.altitudeBanner)
        distanceFinderBanner.postValue(remote.distanceFinderBanner)
        gpsCamBanner.postValue(remote.gpsCamBanner)
        worldClockBanner.postValue(remote.worldClockBanner)

        obraRoBanner.postValue(remote.obraRoBanner)
        obraRoInter.postValue(remote.obraRoInter)
        satelliteViewInter.postValue(remote.satelliteViewInter)
        locationInter.postValue(remote.locationInter)
        voiceNavigationInter.postValue(remote.voiceNavigationInter)
        parkingInter.postValue(remote.parkingInter)
        meetMiddleInter.postValue(remote.meetMiddleInter)
        speedometerInter.postValue(remote.speedometerInter)
        compassInter.postValue(remote.compassInter)
        gpsCamInter.postValue(remote.gpsCamInter)
        nearbyPlacesInter.postValue(remote.nearbyPlacesInter)
        distanceInter.postValue(remote.distanceInter)
        altitudeInter.postValue(remote.altitudeInter)
        meterInter.postValue(remote.meterInter)
        oxygenInter.postValue(remote.oxygenInter)
        sensorInter.postValue(remote.sensorInter)
        weatherInter.postValue(remote.weatherInter)
        countriesInter.postValue(remote.countriesInter)
        clockInter.postValue(remote.clockInter)

        // The last two posts carry the in-app settings for after the splash screen.
        showInAppAfterSplash.postValue(remote.showInAppAfterSplash)
        showInAppAfterSplashEveryTime.postValue(remote.showInAppAfterSplashEveryTime)
    }

    fun recordCamView(value: Int, camId: String) {
        // Whole seconds since the epoch as a string, computed when the method is called.
        val timestamp: String = (System.currentTimeMillis() / 1000).toString()
        performBlocking(localStore.database, false, true) {
            // Passes 0 as the last DAO argument; recordCamEvent passes 1 instead.
            localStore.updateCamMeta(value, camId, timestamp, 0)
        }
    }

    fun recordCamEvent(value: Int, camId: String?, timestamp: String) {
        // Uses the caller's timestamp as given instead of computing one.
        performBlocking(localStore.database, false, true) {
            localStore.updateCamMeta(value, camId, timestamp, 1)
        }
    }

    companion object {
        /**
         * JvmField exposes the constant 0 as a static field to Java callers, with no getter.
         */
        @JvmField
        val ZERO_VALUE = 0
    }
}
