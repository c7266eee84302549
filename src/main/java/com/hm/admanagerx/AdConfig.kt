/*
 * Holds one ad placement's settings, builds them from remote records, and runs the optional
 * loading dialog shown before a full-screen ad. mapConfig fills the companion's adConfigs list,
 * which every instance shares and which fetchAdConfigFromRemote reads by name. NativeAdLayout
 * turns a remote layout code into a layout resource. Loaders call showLoadingBeforeAd with a
 * config and get back the dialog they must dismiss later.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Dialog
import android.view.Window
import com.google.android.gms.ads.AdSize

/**
 * One ad placement's settings, mapped from a [RemoteAdConfig] (see [mapConfig]) or taken from an
 * [AdConfigManager] preset. The mapped list of the current remote config is kept in [adConfigs].
 */
data class AdConfig(
    var adName: String = "",
    var adId: String = "",
    var adShow: Boolean = true,
    var adType: String = "",
    var placement: String = "",
    var adLayoutType: String = "",
    var showLoadingBeforeAd: Boolean = false,
    var adLoadAgain: Boolean = false,
    var reloadAdOnAdClick: Boolean = false,
    var reloadAdOnImpression: Boolean = false,
    var fullScreenAdCount: Long = 0L,
    var fullScreenAdLoadOnCount: Long = 0L,
    var fullScreenAdSessionCount: Long = 0L,
    var nativeAdLayout: Int = R.layout.native_ad,
    var bannerAdSize: AdSize? = null,
    var collapsiblePosition: CollapsiblePosition? = null,
    var remoteBehaviorReusable: Boolean? = null,
    var remoteBehaviorReusableType: String? = null,
    var remoteShowOnBackPress: Boolean? = null,
    var remoteFullScreenAdLoadingLayoutName: String? = null,
    var remoteRefreshTimeInSeconds: Long? = null,
    var remoteRequestLoadControl: String? = null,
    var remoteRewardCredits: Int? = null,
    var remoteMaxLoadTimeSeconds: Long? = null,
    var remoteLoadRequestType: String? = null,
    var iapKey: String = "",
    var iapType: String = "",
    var iapShow: Boolean = false,
    var fallbackAd: Boolean = false,
    var fallbackConfig: AdConfig? = null,
    var consentSettings: ConsentSettings? = null,
    var adThemeSettings: AdThemeSettings? = null,
) {
    val isAdShow: Boolean get() = adShow
    /** showLoadingBeforeAd under the name the welcome-back loader reads and writes. */
    var isShowLoadingBeforeAd: Boolean
        get() = showLoadingBeforeAd
        /**
         * JvmName is needed because the default setter name, setShowLoadingBeforeAd, would clash
         * on the JVM with the setter of the showLoadingBeforeAd constructor property.
         */
        @JvmName("setIsShowLoadingBeforeAd") set(value) { showLoadingBeforeAd = value }
    val isAdLoadAgain: Boolean get() = adLoadAgain
    val fullScreenAdLoadingLayout: String? get() = remoteFullScreenAdLoadingLayoutName

    /**
     * Maps each remote record to an [AdConfig] (with its fallback record, if any) and keeps the
     * result as [adConfigs]. Records without a name are skipped.
     */
    fun mapConfig(remoteAds: List<RemoteAdConfig>, consent: ConsentSettings?, theme: AdThemeSettings?) {
        // The list is replaced as a whole, so configs mapped earlier are dropped, and a record
        // with a null or blank name never produces a config.
        adConfigs = remoteAds.filter { !it.adName.isNullOrBlank() }.map { remote ->
            mapFallback(remote).apply {
                adType = resolveAdTypeWithFallback(remote.adType, adName)
                // An absent isAdShow flag counts as enabled.
                adShow = remote.isAdShow ?: true
                // Size and layout code are read only for the matching type, so a banner keeps the
                // default native layout and a native ad keeps a null banner size.
                if (BANNER_AD == adType) bannerAdSize = remote.adLayoutType?.toAdSize()
                if (NATIVE_AD == adType) nativeAdLayout = NativeAdLayout.fromValue(remote.adLayoutType).layoutId
                collapsiblePosition = CollapsiblePosition.from(remote.collapsiblePosition)
                fullScreenAdLoadOnCount = resolveLoadOnCount(remote.limits?.fullScreenAdLoadOnCount, fullScreenAdSessionCount)
                consentSettings = remote.consentSettings ?: consent
                adThemeSettings = remote.adThemeSettings ?: theme
                // The primary config is marked as not a fallback. Its fallback record goes through
                // mapFallback only, so none of the steps in this block apply to it.
                fallbackAd = false
                fallbackConfig = remote.fallback?.let { mapFallback(it) }
            }
        }
    }

    /** The mapped remote config whose name is [runtimeKey], or null when none was mapped. */
    fun fetchAdConfigFromRemote(runtimeKey: String): AdConfig? = getMappedAdConfigByName(runtimeKey)

    /**
     * Shows the loading dialog before a full-screen ad when the config asks for it, then runs
     * [showAdCallback] (after [LOADING_DIALOG_MS]); with no loader it runs at once. When no ad is
     * loaded, [onComplete] gets false and nothing is shown. Returns the dialog shown, if any.
     */
    fun showLoadingBeforeAd(
        isAdLoaded: Boolean,
        activity: Activity,
        layoutName: String?,
        showAdCallback: () -> Unit,
        onComplete: (Boolean) -> Unit,
    ): Dialog? {
        // With no ad there is nothing to wait for, so only onComplete hears of it.
        if (!isAdLoaded) {
            onComplete(false)
            return null
        }
        // A finishing activity gets no dialog, and the ad callback still runs at once.
        if (!showLoadingBeforeAd || activity.isFinishing) {
            showAdCallback()
            return null
        }
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so the user cannot back out during the wait.
            setCancelable(false)
            // getIdentifier returns 0 for an unknown or null name, so the built-in ad_loading_view
            // is used instead.
            val layoutId = layoutName?.let { activity.resources.getIdentifier(it, "layout", activity.packageName) } ?: 0
            setContentView(if (layoutId != 0) layoutId else R.layout.ad_loading_view)
            show()
        }
        // Runs on the main thread after the delay. The dialog is not dismissed here: the caller
        // owns the returned dialog and must dismiss it, or it stays up.
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ showAdCallback() }, LOADING_DIALOG_MS)
        return dialog
    }

    companion object {
        const val LOADING_DIALOG_MS = 1000L

        @JvmStatic
        var adConfigs: List<AdConfig>? = null
    }
}

/** A native ad's layout, from the config's layout code: "n_s_002", "n_m_008", "n_exl_015" name
 * native_ad_002, native_ad_008, native_ad_015; any other code names the plain native_ad layout. */
class NativeAdLayout private constructor(val layoutId: Int) {
    companion object {
        private val numbered = intArrayOf(
            R.layout.native_ad_001, R.layout.native_ad_002, R.layout.native_ad_003, R.layout.native_ad_004, R.layout.native_ad_005, R.layout.native_ad_006, R.layout.native_ad_007, R.layout.native_ad_008, R.layout.native_ad_009, R.layout.native_ad_010, R.layout.native_ad_011, R.layout.native_ad_012, R.layout.native_ad_013, R.layout.native_ad_014, R.layout.native_ad_015, R.layout.native_ad_016, R.layout.native_ad_017, R.layout.native_ad_018, R.layout.native_ad_019, R.layout.native_ad_020, R.layout.native_ad_021, R.layout.native_ad_022, R.layout.native_ad_023, R.layout.native_ad_024, R.layout.native_ad_025, R.layout.native_ad_026, R.layout.native_ad_027, R.layout.native_ad_028, R.layout.native_ad_029, R.layout.native_ad_030
        )

        fun fromValue(code: String?): NativeAdLayout {
            // The number is whatever follows the last underscore: "n_m_008" gives "008", then 8,
            // then numbered[7], which is native_ad_008. A null code, text that is not a number, 0,
            // or anything above 30 falls back to native_ad.
            val number = code?.substringAfterLast('_')?.toIntOrNull()
            return NativeAdLayout(if (number != null && number in 1..numbered.size) numbered[number - 1] else R.layout.native_ad)
        }
    }
}
