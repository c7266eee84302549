package com.hm.admanagerx

import android.util.Log

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import remoteconfig.BuildVariant
import remoteconfig.FetchInterval
import remoteconfig.RemoteConfigSdk
import remoteconfig.SdkInitRequest

/** Tag chung cho các thông báo lỗi */
private const val TAG = "FirebaseRemoteConfig"

/** Bản đồ (map) lưu giá trị cấu hình mặc định */
var configMap: Map<String, Any>? = null

/** Khoảng thời gian tối thiểu giữa các lần fetch (giây) */
const val DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 0L;

/** Timeout tải Remote Config (ms). */
internal const val REMOTE_CONFIG_FETCH_TIMEOUT_MS = 7_000L

/**
 * True only when **this module** called [RemoteConfigSdk.init] (host never did).
 */
@Volatile
private var remoteConfigSdkSelfInitializedByAdsManagerX: Boolean = false

/**
 * Becomes true once the init decision is made, whether the host or this module made it. It never
 * resets, so later fetchInterval arguments are ignored.
 */
private val remoteConfigSdkEnsured = AtomicBoolean(false)

/**
 * FetchInterval mặc định của AdsManagerX khi **phải** tự init [RemoteConfigSdk]:
 *  - `ZERO` cho debug build.
 *  - `ONE_HOUR` cho release build.
 *
 * App integrator vẫn có quyền chọn fetch interval khi tự gọi
 * `RemoteConfigSdk.init(SdkInitRequest(...))` trước.
 */
internal fun defaultAdsManagerFetchInterval(): FetchInterval =
    if (AdsManagerX.isDebugBuild) FetchInterval.ZERO else FetchInterval.ONE_HOUR

/**
 * Ensures [RemoteConfigSdk] is initialized before [AdsRemoteConfigHandler.register] / [AdsRemoteConfigHandler.getConfig].
 *
 * **Multi-SDK apps:** call [RemoteConfigSdk.init] once in `Application.onCreate` — this will no-op here.
 *
 * **Standalone AdsManagerX:** self-init with the build variant from [AdsManagerX.isDebugBuild] and the
 * supplied [fetchInterval].
 *
 * @param fetchInterval interval used only when AdsManagerX is the first caller of `init()`.
 * @return `true` if this module performed the initial [RemoteConfigSdk.init].
 */
internal fun ensureRemoteConfigSdkInitialized(
    fetchInterval: FetchInterval = defaultAdsManagerFetchInterval(),
): Boolean {
    if (remoteConfigSdkEnsured.get()) {
        return remoteConfigSdkSelfInitializedByAdsManagerX
    }
    // Double-checked lock: the fast path skips locking once decided, and the second check stops
    // two racing callers from both calling init.
    synchronized(remoteConfigSdkEnsured) {
        if (remoteConfigSdkEnsured.get()) {
            return remoteConfigSdkSelfInitializedByAdsManagerX
        }
        // When the host already called init, its fetch interval is kept and this module does not
        // report itself as the initializer.
        if (isRemoteConfigSdkInitialized()) {
            Log.i(
                TAG,
                "RemoteConfigSdk already initialized by host — AdManagerX will only register its module (fetch interval preserved)",
            )
            remoteConfigSdkEnsured.set(true)
            return false
        }
        val buildVariant = if (AdsManagerX.isDebugBuild) BuildVariant.DEBUG else BuildVariant.RELEASE
        Log.w(
            TAG,
            "Host did not call RemoteConfigSdk.init — AdManagerX self-init buildVariant=$buildVariant fetchInterval=$fetchInterval. " +
                "Prefer RemoteConfigSdk.init in Application.onCreate for multi-SDK apps.",
        )
        RemoteConfigSdk.init(
            SdkInitRequest(
                buildVariant,
                fetchInterval,
            ),
        )
        // Set before the ensured flag, so a fast-path reader that sees ensured=true also reads the
        // correct self-init result.
        remoteConfigSdkSelfInitializedByAdsManagerX = true
        remoteConfigSdkEnsured.set(true)
        return true
    }
}

private fun finishAdsRemoteConfigLoad(
    success: Boolean,
    source: String,
    elapsedMs: Long,
    onComplete: ((Boolean) -> Unit)?,
) {
    val adCount = AdConfig.adConfigs?.size ?: 0
    Log.i(
        TAG,
        "flow complete success=$success source=$source elapsedMs=$elapsedMs " +
            "adCount=$adCount remoteVN=${remoteRoot?.remoteVN} splashTime=${getSplashTime()} " +
            "isRemoteConfigLoaded=$isRemoteConfigLoaded",
    )
    // Called last, so the callback sees the config state that was just logged.
    onComplete?.invoke(success)
}

/**
 * Probes [RemoteConfigSdk] init state without forcing self-init (reflection fallback).
 */
private fun isRemoteConfigSdkInitialized(): Boolean =
    runCatching {
        // Reads the SDK's private holder and its "initialized" flag by reflection, so a host init
        // can be detected without calling init again. Any failure along the way counts as not
        // initialized.
        val holder = RemoteConfigSdk::class.java.getDeclaredField("a")
        holder.isAccessible = true
        // A null holder means the SDK was never set up, so this reports false.
        val sdkHolder = holder.get(null) ?: return false
        val initializedField = sdkHolder.javaClass.getDeclaredField("initialized")
        initializedField.isAccessible = true
        (initializedField.get(sdkHolder) as? AtomicBoolean)?.get() ?: false
    }.getOrElse { cause ->
        Log.d(TAG, "Could not read RemoteConfigSdk initialized state: ${cause.message}")
        // Failing to read the flag leads to self-init, which is the path taken when the host did
        // not init.
        false
    }

/**
 * Chuyển seconds sang FetchInterval enum
 */
internal fun mapSecondsToFetchInterval(seconds: Long): FetchInterval {
    // Negative input is clamped to 0, so -5 maps to ZERO.
    val safeSeconds = if (seconds < 0L) 0L else seconds
    return when {
        safeSeconds == 0L -> FetchInterval.ZERO
        // Values round up to the next supported interval: 1..300 gives FIVE_MINUTES and 301..3600
        // gives ONE_HOUR.
        safeSeconds <= 300 -> FetchInterval.FIVE_MINUTES
        safeSeconds <= 3600 -> FetchInterval.ONE_HOUR
        else -> FetchInterval.ONE_HOUR // default to 1 hour for larger values
    }
}

/**
 * Hàm tải Remote Config quảng cáo và cập nhật dữ liệu cấu hình.
 *
 * Orchestration through [AdsRemoteConfigHandler]:
 * - Ensures [RemoteConfigSdk] is initialized ([ensureRemoteConfigSdkInitialized]).
 * - Registers the module via [AdsRemoteConfigHandler.register] with the trimmed local default JSON.
 * - Waits for [AdsRemoteConfigHandler.getConfig] and applies the payload, falling back to the local default
 *   when it is empty, cannot be parsed or the fetch fails.
 *
 * @param fetchTimeoutMs max wait for [AdsRemoteConfigHandler.getConfig] (default [REMOTE_CONFIG_FETCH_TIMEOUT_MS]).
 * @param fetchInterval RemoteConfigSdk fetch interval when AdsManagerX self-inits the SDK
 *        (used only for the first `RemoteConfigSdk.init()` call when the host did not init first).
 * @param onComplete `true` when a remote payload different from the local default is applied; `false` otherwise.
 */
fun loadAdsRemoteConfigViaSdk(
    fetchTimeoutMs: Long = REMOTE_CONFIG_FETCH_TIMEOUT_MS,
    fetchInterval: FetchInterval = defaultAdsManagerFetchInterval(),
    onComplete: ((success: Boolean) -> Unit)? = null,
) {
    // The SDK must be initialized before register and getConfig are called.
    ensureRemoteConfigSdkInitialized(fetchInterval)
    // Trimmed here and trimmed again on the remote side, so whitespace alone never breaks the
    // equality check.
    val defaultJson = defaultAdConfigJson?.trim().orEmpty()
    if (defaultJson.isEmpty()) {
        Log.w(TAG, "defaultAdConfigJson is empty — call loadJsonConfig() before loadFirebaseRemoteConfig()")
    }
    AdsRemoteConfigHandler.register(
        configKey = FIREBASE_ADS_CONFIG_KEY,
        defaultJson = defaultJson,
    )

    val flowStartedAt = System.currentTimeMillis()
    // The fetch result is applied on the main thread. This function returns before onComplete
    // runs.
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val payload = AdsRemoteConfigHandler.getConfig(fetchTimeoutMs)
            val remoteJson = payload.adsConfigJson.trim()
            if (remoteJson.isEmpty()) {
                Log.w(TAG, "empty JSON after awaitReady (key=$FIREBASE_ADS_CONFIG_KEY) → local fallback")
                applyDefaultAdConfig()
                finishAdsRemoteConfigLoad(
                    success = false,
                    source = "local_fallback_empty_remote",
                    elapsedMs = System.currentTimeMillis() - flowStartedAt,
                    onComplete = onComplete,
                )
                return@launch
            }

            // An empty default never counts as a match, so any non-empty remote payload is then
            // reported as success.
            val matchesDefault = defaultJson.isNotEmpty() && remoteJson == defaultJson
            // Used only for logging. A parse failure here gives null and does not affect which
            // config is applied.
            val remoteVN =
                runCatching { Gson().fromJson(remoteJson, RemoteConfigRoot::class.java)?.remoteVN }
                    .getOrNull()
            Log.i(
                TAG,
                "SDK payload key=$FIREBASE_ADS_CONFIG_KEY jsonLength=${remoteJson.length} " +
                    "matchesDefault=$matchesDefault remoteVN=$remoteVN",
            )

            // A payload equal to the local default is still applied, but onComplete gets false
            // because nothing came from remote.
            if (applyRemoteConfigJson(remoteJson)) {
                finishAdsRemoteConfigLoad(
                    success = !matchesDefault,
                    source = if (matchesDefault) "local_default_from_sdk" else "remote_sdk",
                    elapsedMs = System.currentTimeMillis() - flowStartedAt,
                    onComplete = onComplete,
                )
            } else {
                Log.w(TAG, "remote JSON parse failed → local fallback")
                applyDefaultAdConfig()
                finishAdsRemoteConfigLoad(
                    success = false,
                    source = "local_fallback_parse_error",
                    elapsedMs = System.currentTimeMillis() - flowStartedAt,
                    onComplete = onComplete,
                )
            }
        } catch (e: Exception) {
            // Any failure in getConfig or while applying falls back to the local default, so
            // onComplete is still called exactly once with false.
            Log.e(TAG, "awaitReady/fetch failed: ${e.message} → local fallback", e)
            applyDefaultAdConfig()
            finishAdsRemoteConfigLoad(
                success = false,
                source = "local_fallback_exception",
                elapsedMs = System.currentTimeMillis() - flowStartedAt,
                onComplete = onComplete,
            )
        }
    }
}

/** True when [configMap] holds no default value for [key]. */
fun checkDefaultConfigValue(key: String): Boolean {
    return configMap?.get(key) == null
}

fun isRemoteShowAd(adRemoteConfigKey: String): Boolean {
    // With no default registered for the key, the ad is shown without asking Firebase Remote
    // Config.
    return if (checkDefaultConfigValue(adRemoteConfigKey)) {
        true
    } else {
        FirebaseRemoteConfig.getInstance().getBoolean(adRemoteConfigKey)
    }
}

fun remoteCountShowAd(adRemoteConfigKey: String): Long {
    // Reads the Firebase value directly, with no configMap check, unlike isRemoteShowAd.
    return FirebaseRemoteConfig.getInstance().getLong(adRemoteConfigKey)
}
