/*
 * Holds the ad configuration state and turns Remote Config JSON into mapped AdConfig records.
 * registerFirebaseRemoteConfigDefaults stores a default JSON and registers it with Firebase.
 * applyFetchedFirebaseRemoteConfig and applyDefaultAdConfig then pass a trimmed string to
 * applyRemoteConfigJson, which parses RemoteConfigRoot, sets remoteRoot, rebuilds
 * AdConfig.adConfigs through mapConfig and sets isRemoteConfigLoaded. Lookups by name check the
 * mapped list first and otherwise fall back to a copy of an AdConfigManager preset. A non-blank
 * JSON that yields no ads or fails to parse leaves AdConfig.adConfigs null.
 */
package com.hm.admanagerx

import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlin.math.abs

// ─────────────────────────────────────────────────────────────────────────────
// Ad Type Constants
// ─────────────────────────────────────────────────────────────────────────────

const val BANNER_AD = "b_001"
const val COLLAPSIBLE_BANNER_AD = "b_clp_007"
const val NATIVE_AD = "n_002"
const val INTER_AD = "inter_003"

const val REWARDED_AD = "rv_005"
const val REWARDED_INTERSTITIAL_AD = "r_inter_006"
const val APP_OPEN_AD = "ao_004"

const val TOP = "p_t_001"
const val BOTTOM = "p_b_002"
const val CENTER = "p_c_003"

const val ALREADY_LOADED = "showAlreadyLoaded"
const val SHOW_LOAD = "showAndLoad"

const val MAIN_PAYWALL = "main_paywall"
const val REMOVE_ADS = "remove_ads"
const val DISCOUNT = "discount"

/**
 * Mutable and read at each call of registerFirebaseRemoteConfigDefaults and fetchRemoteJson, so it
 * must be set before both for the defaults and the fetch to use the same key.
 */
var FIREBASE_ADS_CONFIG_KEY = "new_ads_experiment_debug"

const val DEFAULT_FIREBASE_ADS_CONFIG_KEY = "new_ads_experiment_debug"

private const val TAG = "AdConfig"

// ─────────────────────────────────────────────────────────────────────────────
// In-memory state
// ─────────────────────────────────────────────────────────────────────────────

var remoteRoot: RemoteConfigRoot? = null
/**
 * Set to true only after a successful apply in applyRemoteConfigJson; nothing in this file sets it
 * back to false.
 */
var isRemoteConfigLoaded: Boolean = false

/** Raw JSON registered via [registerFirebaseRemoteConfigDefaults]. Applied by [applyDefaultAdConfig]. */
var defaultAdConfigJson: String? = null

/**
 * The seven ad-type codes; resolveAdTypeWithFallback and resolveDefaultAdConfig treat any other
 * string as invalid.
 */
val validAdTypes: Set<String> = setOf(
    BANNER_AD,
    COLLAPSIBLE_BANNER_AD,
    NATIVE_AD,
    INTER_AD,
    REWARDED_AD,
    REWARDED_INTERSTITIAL_AD,
    APP_OPEN_AD
)

// ─────────────────────────────────────────────────────────────────────────────
// Firebase Remote Config — defaults & fetch
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Stores [json] as [defaultAdConfigJson] and, when it is not blank,
 * registers it as the Firebase default for [FIREBASE_ADS_CONFIG_KEY].
 */
fun registerFirebaseRemoteConfigDefaults(json: String) {
    // Stored before the blank check, so a blank argument still replaces an earlier default and
    // makes applyDefaultAdConfig return false.
    defaultAdConfigJson = json
    if (json.isBlank()) return
    // setDefaultsAsync runs asynchronously; the complete listener fires on success or failure and
    // only logs.
    FirebaseRemoteConfig.getInstance()
        .setDefaultsAsync(
            mapOf(FIREBASE_ADS_CONFIG_KEY to json)
        )
        .addOnCompleteListener {
            android.util.Log.d(
                TAG,
                "Firebase RC defaults registered for $FIREBASE_ADS_CONFIG_KEY"
            )
        }
}

/**
 * Gives the active value for the current key, or the registered default; callers treat an empty
 * result as absent.
 */
internal fun fetchRemoteJson(): String =
    FirebaseRemoteConfig.getInstance().getString(FIREBASE_ADS_CONFIG_KEY)

/**
 * Applies the Firebase RC value of [FIREBASE_ADS_CONFIG_KEY] when it is non-empty.
 */
fun applyFetchedFirebaseRemoteConfig(): Boolean {
    // Trimming makes a whitespace-only value count as empty.
    val json = fetchRemoteJson().trim()
    if (json.isEmpty()) {
        android.util.Log.w(
            TAG,
            "Firebase RC key '$FIREBASE_ADS_CONFIG_KEY' is empty. Add this String parameter in Firebase Console " +
                    "with your ads JSON, or call loadJsonConfig() first to register defaults."
        )
        return false
    }
    val applied = applyRemoteConfigJson(json)
    if (applied) {
        android.util.Log.d(
            TAG,
            "Applied Firebase RC (${json.length} chars) key=$FIREBASE_ADS_CONFIG_KEY " +
                    "remoteVN=${remoteRoot?.remoteVN} remoteVC=${remoteRoot?.remoteVC}"
        )
    }
    return applied
}

/** Applies [defaultAdConfigJson] as remote config (Firebase fallback). */
fun applyDefaultAdConfig(): Boolean {
    // A null or whitespace-only default becomes empty and is rejected below.
    val json = defaultAdConfigJson?.trim().orEmpty()
    if (json.isEmpty()) {
        android.util.Log.w(TAG, "No default ad config JSON set; call loadJsonConfig() first")
        return false
    }
    android.util.Log.d(TAG, "Applying default ad config (Firebase fallback)")
    return applyRemoteConfigJson(json)
}

fun applyRemoteConfigJson(json: String?): Boolean {
    // Returns early without touching AdConfig.adConfigs, unlike the other failure paths.
    if (json == null || json.isBlank()) return false
    return try {
        android.util.Log.d(TAG, "Applying remote JSON")
        val gson = Gson()
        val root = gson.fromJson(json, RemoteConfigRoot::class.java)
        // Falls back to top-level keyed ad objects when the "ads" list is missing or empty
        val remoteAds = root.ads?.takeIf { it.isNotEmpty() } ?: parseKeyedRemoteConfigs(json)
        // Neither the ads list nor the top-level keyed objects gave any entry; remoteRoot and
        // isRemoteConfigLoaded keep their earlier values.
        if (remoteAds.isEmpty()) {
            AdConfig.adConfigs = null
            return false
        }
        // The mapped list is nulled before mapConfig rebuilds it from the remote list and the
        // root's consent and theme settings; the DynamicAdConfigManager registry is cleared only
        // once mapping has succeeded.
        remoteRoot = root
        AdConfig.adConfigs = null
        AdConfig().mapConfig(remoteAds, root.consentSettings, root.adThemeSettings)
        isRemoteConfigLoaded = true
        DynamicAdConfigManager.clearRegistry()
        true
    } catch (e: Exception) {
        // Catches Gson syntax errors as well as the IllegalStateException from asJsonObject when
        // the JSON root is not an object.
        android.util.Log.e(TAG, "Parsing error: ${e.message}")
        AdConfig.adConfigs = null
        false
    }
}

/**
 * Reads every top-level object whose key is not reserved as one ad; for example
 * {"splashTime":10,"home_native":{"adId":"x"}} yields a single RemoteAdConfig named "home_native".
 * Primitive and array values are skipped.
 */
private fun parseKeyedRemoteConfigs(json: String): List<RemoteAdConfig> {
    val reservedKeys = setOf("remoteVN", "remoteVC", "splashTime", "ads", "consentSettings", "adThemeSettings")
    val gson = Gson()
    return JsonParser.parseString(json).asJsonObject.entrySet()
        .filter { (key, value) -> key !in reservedKeys && value.isJsonObject }
        .map { (key, value) ->
            val obj = value.asJsonObject
            if (!obj.has("adName")) {
                // An explicit adName inside the object wins over the key; only the parsed tree is
                // changed, not the input string.
                obj.addProperty("adName", key)
            }
            gson.fromJson(obj, RemoteAdConfig::class.java)
        }
}

// region Mapping

/**
 * Builds an [AdConfig] marked as fallback from a remote record, using defaults for missing values.
 */
internal fun mapFallback(config: RemoteAdConfig): AdConfig = AdConfig().apply {
    adName = config.adName.orEmpty()
    adId = config.adId.orEmpty()
    adShow = config.isAdShow ?: true
    adType = config.adType.orEmpty()
    placement = config.placement.orEmpty()
    adLayoutType = config.adLayoutType ?: adLayoutType
    // The nested behavior flag takes precedence over the top-level isShowLoadingBeforeAd.
    showLoadingBeforeAd = config.behavior?.showLoaderBeforeAd
        ?: config.isShowLoadingBeforeAd
        ?: false
    adLoadAgain = config.refreshConfig?.isAdLoadAgain ?: false
    reloadAdOnAdClick = config.reloadConfig?.onClick ?: false
    reloadAdOnImpression = config.reloadConfig?.onImpression ?: false
    fullScreenAdCount = config.limits?.fullScreenAdCount ?: 0L
    fullScreenAdLoadOnCount = config.limits?.fullScreenAdLoadOnCount ?: 0L
    fullScreenAdSessionCount = config.limits?.fullScreenAdSessionCount ?: 0L
    // Layout and banner size are set only for the matching type, so a collapsible banner
    // (b_clp_007) gets no bannerAdSize here.
    if (NATIVE_AD == this.adType) nativeAdLayout = NativeAdLayout.fromValue(config.adLayoutType).layoutId
    if (BANNER_AD == this.adType) bannerAdSize = config.adLayoutType?.toAdSize()
    // These remote-only values are copied as they are, nulls included.
    remoteBehaviorReusable = config.behavior?.reusable
    remoteBehaviorReusableType = config.behavior?.reusableType
    remoteShowOnBackPress = config.behavior?.showOnBackPress
    remoteFullScreenAdLoadingLayoutName = config.behavior?.fullScreenAdLoadingLayout
    remoteRefreshTimeInSeconds = config.refreshConfig?.timeInSeconds
    remoteRequestLoadControl = config.trigger?.requestLoadControl
    remoteRewardCredits = config.reward?.credits
    remoteMaxLoadTimeSeconds = config.behavior?.maxLoadTimeSeconds
    remoteLoadRequestType = config.behavior?.loadRequestType
    iapKey = config.iapControl?.key.orEmpty()
    iapType = config.iapControl?.type.orEmpty()
    iapShow = config.iapControl?.show ?: false
    // A fallback record is marked as such and carries no fallback of its own.
    fallbackAd = true
    fallbackConfig = null
}
// endregion

// region Logic

/**
 * Resolves the config for [key] from the mapped remote configs, falling back to the preset default.
 */
fun resolveRemoteConfigByKey(key: String): AdConfig? {
    // A mapped remote config with this name wins over the preset.
    return getMappedAdConfigByName(key) ?: resolveDefaultAdConfig(key)
}

/**
 * Returns [remoteAdType] when it is a valid ad type; otherwise the ad type of the
 * [AdConfigManager] preset named [adName], or an empty string.
 */
fun resolveAdTypeWithFallback(remoteAdType: String?, adName: String): String {
    // For example "n_002" is returned as is, while "x" or null goes to the preset; an adName that
    // is not an enum constant makes valueOf throw, giving "".
    if (!remoteAdType.isNullOrBlank() && remoteAdType in validAdTypes) {
        return remoteAdType
    }
    return runCatching {
        AdConfigManager.valueOf(adName).adConfig.adType
    }.getOrDefault("")
}

/**
 * A name not listed below, including one that is not an AdConfigManager constant, maps to
 * NATIVE_AD.
 */
private fun resolvePresetAdType(configName: String): String {
    val managerKey = runCatching { AdConfigManager.valueOf(configName) }.getOrNull()
    return when (managerKey) {
        AdConfigManager.BANNER_AD -> BANNER_AD
        AdConfigManager.COLLAPSIBLE_BANNER_AD -> COLLAPSIBLE_BANNER_AD
        AdConfigManager.INTER_AD,
        AdConfigManager.NEW_INTER_AD,
        AdConfigManager.SPLASH_INTER_AD,
        AdConfigManager.INTER_AD_X,
        AdConfigManager.MAIN_INTER_AD -> INTER_AD

        AdConfigManager.REWARDED_AD -> REWARDED_AD
        AdConfigManager.REWARDED_INTERSTITIAL_AD -> REWARDED_INTERSTITIAL_AD
        AdConfigManager.APP_OPEN_AD,
        AdConfigManager.APP_LEVEL_OPEN_AD -> APP_OPEN_AD

        else -> NATIVE_AD
    }
}

/**
 * Null becomes 0. With sessionCount 5, -2 gives 5 - 2 + 1 = 4 and -5 gives 1, while -7 gives -1
 * and stays negative. Positive values, and any value when sessionCount is 0, pass through
 * unchanged.
 */
internal fun resolveLoadOnCount(loadOnCount: Long?, sessionCount: Long): Long {
    var resolvedLoadOnCount = loadOnCount ?: 0L
    // A negative value counts back from the session count
    if (sessionCount != 0L && resolvedLoadOnCount < 0) {
        resolvedLoadOnCount = if (abs(resolvedLoadOnCount) == sessionCount) {
            // -sessionCount maps to the first count
            1
        } else {
            sessionCount + resolvedLoadOnCount + 1
        }
    }
    Log.d(TAG, "resolveLoadOnCount => $resolvedLoadOnCount")
    return resolvedLoadOnCount
}

internal fun resolveDefaultAdConfig(configName: String): AdConfig? {
    return runCatching {
        // copy() keeps the enum preset itself unchanged; an unknown configName makes valueOf throw
        // and the result is null.
        AdConfigManager.valueOf(configName).adConfig.copy().apply {
            if (adName.isBlank()) adName = configName
            if (adType.isBlank() || !validAdTypes.contains(this.adType)) {
                adType = resolvePresetAdType(configName)
            }
        }
    }.getOrNull()
}

/**
 * The first record with this name is returned; later duplicates are never reached.
 */
fun getMappedAdConfigByName(adName: String): AdConfig? =
    AdConfig.adConfigs?.find { it.adName == adName }


/**
 * Falls back to 6 when there is no root, no consent settings, or a value of zero or less.
 */
fun getConsentTime(): Long =
    remoteRoot?.consentSettings?.maxConsentTimerSeconds?.takeIf { it > 0 } ?: 6L

/**
 * Falls back to 13 when the value is missing or not positive.
 */
fun getSplashTime(): Int =
    remoteRoot?.splashTime?.takeIf { it > 0 } ?: 13

/**
 * Maps the four banner layout codes to AdMob sizes; null or any other code gives null.
 */
fun String?.toAdSize(): AdSize? {
    return when (this) {
        "b_s_031" -> AdSize.BANNER
        "b_l_032" -> AdSize.LARGE_BANNER
        "b_mr_033" -> AdSize.MEDIUM_RECTANGLE
        "b_f_034" -> AdSize.FULL_BANNER
        else -> null
    }
}
// endregion
