/*
 * Names the ad placements the loaders work with, and the results their load and show checks
 * return. Presets are enum constants whose configs live for the whole process. Each loader reads a
 * placement's config through this interface.
 */
package com.hm.admanagerx

/**
 * A placement whose [adConfig] the manager loads and shows: a preset ([AdConfigManager]) or a
 * placement named in the remote config ([DynamicAdConfigManager]).
 */
interface AdConfigManagerRef {
    /**
     * Mutable, so the config a preset holds can be swapped at runtime, and every user of that
     * constant then sees the new config.
     */
    var adConfig: AdConfig

    fun getManagerName(): String = managerName

    /** The remote config mapped under this placement's runtime key, else its own config. */
    fun getRemoteConfig(): AdConfig = remoteConfig

    /** Cache key of this placement's in-screen ad for [adConfig] (the fallback's when [useFallback]). */
    fun resolveInScreenAdCacheKey(adConfig: AdConfig, useFallback: Boolean): String =
        resolveInScreenAdCacheKey(this, adConfig, useFallback)
}

/** Preset placements; a preset's type is filled from its name when no remote config names it. */
enum class AdConfigManager(override var adConfig: AdConfig) : AdConfigManagerRef {
    /**
     * Each constant has its own AdConfig, so several interstitial presets share a type but never a
     * config object.
     */
    BANNER_AD(AdConfig(adType = com.hm.admanagerx.BANNER_AD)),
    COLLAPSIBLE_BANNER_AD(AdConfig(adType = com.hm.admanagerx.COLLAPSIBLE_BANNER_AD)),
    NATIVE_AD(AdConfig(adType = com.hm.admanagerx.NATIVE_AD)),
    INTER_AD(AdConfig(adType = com.hm.admanagerx.INTER_AD)),
    NEW_INTER_AD(AdConfig(adType = com.hm.admanagerx.INTER_AD)),
    SPLASH_INTER_AD(AdConfig(adType = com.hm.admanagerx.INTER_AD)),
    INTER_AD_X(AdConfig(adType = com.hm.admanagerx.INTER_AD)),
    MAIN_INTER_AD(AdConfig(adType = com.hm.admanagerx.INTER_AD)),
    REWARDED_AD(AdConfig(adType = com.hm.admanagerx.REWARDED_AD)),
    REWARDED_INTERSTITIAL_AD(AdConfig(adType = com.hm.admanagerx.REWARDED_INTERSTITIAL_AD)),
    APP_OPEN_AD(AdConfig(adType = com.hm.admanagerx.APP_OPEN_AD)),
    APP_LEVEL_OPEN_AD(AdConfig(adType = com.hm.admanagerx.APP_OPEN_AD)),
}

/** Why a load or show request goes ahead ([ReadyToGo]) or not. */
sealed class AdCheckResult {
    /**
     * The reasons without data are objects, so callers compare them with == against these
     * singletons.
     */
    object ReadyToGo : AdCheckResult()
    object Offline : AdCheckResult()
    object PremiumUser : AdCheckResult()
    object AdsDisabled : AdCheckResult()
    object AdLoading : AdCheckResult()
    object AdAlreadyLoaded : AdCheckResult()
    object AdsInitializationFailed : AdCheckResult()
    object AdSessionLimitReached : AdCheckResult()
    object AdNotAvailable : AdCheckResult()
    data class CounterNotReached(val count: Long) : AdCheckResult()
    data class AdFailed(val message: String) : AdCheckResult()

    /**
     * This also overrides the data class toString, so logs show only the class name:
     * CounterNotReached(3) prints as CounterNotReached, without its count.
     */
    override fun toString(): String = javaClass.simpleName
}
