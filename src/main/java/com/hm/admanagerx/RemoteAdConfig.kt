/*
 * Holds one ad's settings as an immutable data class. Every field is nullable and defaults to
 * null, so any subset can be given and unset values stay null. Flat values sit beside nested
 * config objects, and fallback holds another instance of this same type, which can in turn hold
 * its own fallback.
 */
package com.hm.admanagerx

import androidx.annotation.Keep
import com.google.android.gms.ads.AdSize

/**
 * Keep stops code shrinking from removing or renaming this class, so its field names stay as
 * written for any code that looks them up by name. The generated equals, hashCode and copy use
 * every constructor field, including the nested fallback chain.
 */
@Keep
data class RemoteAdConfig(
    val adName: String? = null,
    val isAdShow: Boolean? = null,
    val adId: String? = null,
    val adType: String? = null,
    val placement: String? = null,
    val adLayoutType: String? = null,

    val bannerAdSize: AdSize? = null,
    val isShowLoadingBeforeAd: Boolean? = null,
    val beforeAdLoadingTimeInMs: Long? = null,
    val isAdLoadAgain: Boolean? = null,
    val reloadAdOnAdClick: Boolean? = null,
    val reloadAdOnImpression: Boolean? = null,
    val collapsiblePosition: String? = null,

    val fullScreenAdCount: Long? = null,
    val fullScreenAdLoadOnCount: Long? = null,
    val fullScreenAdSessionCount: Long? = null,
    val utilizeAdIn24hr: Long? = null,
    val perAppSessionCount: Long? = null,

    val nativeLayout: Int? = null,
    val adPosition: Int? = null,
    val adDesign: Int? = null,

    val layout: LayoutConfig? = null,
    val reloadConfig: ReloadConfig? = null,
    val refreshConfig: RefreshConfig? = null,
    val behavior: BehaviorConfig? = null,
    val iapControl: IapControlConfig? = null,
    val limits: LimitsConfig? = null,

    val trigger: TriggerConfig? = null,
    val reward: RewardConfig? = null,
    val fallback: RemoteAdConfig? = null,

    val adThemeSettings: AdThemeSettings? = null,
    val consentSettings: ConsentSettings? = null
)
