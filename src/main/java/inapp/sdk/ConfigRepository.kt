package inapp.sdk

import android.app.Application
import android.content.Context
import app.config3.getRawConfigJson
import app.config3.getSavedConfigModel
import app.config3.getSavedConfigSource
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import paywall3.Bundled
import paywall3.ConfigSourceStore
import paywall3.Override
import timber.log.Timber

/**
 * Single source of truth for SDK configuration state.
 *
 * Owns both normal (production) and test-mode (live test) configuration.
 */
internal class ConfigRepository(
    val application: Application,
) {
    // ── Test-mode overrides ──────────────────────────────────────────────────

    /** Parsed config override set via [setLiveTestConfig]. */
    @Volatile
    internal var configOverride: ConfigModel? = null

    /**
     * Full raw JSON override.
     * Takes priority over the saved raw config.
     */
    @Volatile
    internal var rawConfigOverride: String? = null

    // ── Override management ──────────────────────────────────────────────────

    fun setLiveTestConfig(config: ConfigModel) {
        // The model is stored before the Override source is published, so anything reacting to it
        // already sees the new model.
        configOverride = config
        ConfigSourceStore.publish(Override)
    }

    /**
     * With no override this falls back to the saved model, so it may be non-null outside test
     * mode.
     */
    fun getLiveTestConfig(context: Context): ConfigModel? = configOverride ?: context.getSavedConfigModel()

    fun resetRawConfigOverride() {
        // Clears only the raw JSON override. configOverride is left as it is.
        rawConfigOverride = null
    }

    fun clearLiveTestConfig() {
        // rawConfigOverride is left in place. Call resetRawConfigOverride to drop it as well.
        configOverride = null
        // Revert to the saved source, or bundled if none was saved
        val lastSource = application.getSavedConfigSource() ?: Bundled
        ConfigSourceStore.publish(lastSource)
    }

    // ── Raw-key injection ────────────────────────────────────────────────────

    /**
     * Overrides a single raw-config JSON key with the parsed JSON of [valueJson].
     * Creates a working copy so the disk cache is never mutated.
     */
    fun injectRawKeyJson(
        key: String,
        valueJson: String,
    ) {
        try {
            // The first injection starts from the saved raw config, and later injections build on
            // the override. Any null along the way makes this a silent no-op.
            val base = rawConfigOverride ?: getRawConfig() ?: return
            val root = SdkGson.fromJson(base, JsonObject::class.java) ?: return
            // valueJson is parsed as JSON, so "3" is stored as a number and "\"3\"" as a string.
            val parsed = SdkGson.fromJson(valueJson, JsonElement::class.java) ?: return
            root.add(key, parsed)
            // Once this is set, getRawConfig returns the override JSON until it is reset.
            rawConfigOverride = root.toString()
        } catch (e: Exception) {
            Timber.e(e, "[IapConfig] injectRawKeyJson failed for key=%s", key)
        }
    }

    /**
     * Reads [resId] from [context]'s resources, parses it as a JSON object,
     * and merges its top-level keys into [rawConfigOverride].
     *
     * Only the keys present in the resource file are changed; everything
     * else in the override stays as-is. Does nothing when no override is set.
     *
     * If a key exists in [rawConfigOverride], its value is replaced.
     * If a key is absent, it is added.
     */
    fun mergeRawConfig(
        context: Context,
        resId: Int,
    ) {
        val base = rawConfigOverride ?: run {
            Timber.d("[IapConfig] mergeRawConfig: rawConfigOverride is null — only works in test mode")
            return
        }

        // A missing or unreadable resource returns without logging, unlike the parse failures
        // below.
        val overrideJson = runCatching {
            context.resources.openRawResource(resId).bufferedReader().readText()
        }.getOrNull() ?: return

        try {
            val baseRoot = SdkGson.fromJson(base, JsonObject::class.java) ?: return
            val overrideRoot = SdkGson.fromJson(overrideJson, JsonObject::class.java) ?: return

            // The merge is shallow. For example, {"a":{"x":1}} merged over {"a":{"y":2}} gives
            // {"a":{"x":1}}, not both fields.
            for ((key, value) in overrideRoot.entrySet()) {
                // add() replaces if exists, creates if not — both cases handled by Gson JsonObject
                baseRoot.add(key, value)
            }

            rawConfigOverride = baseRoot.toString()
        } catch (e: Exception) {
            Timber.e(e, "[IapConfig] mergeRawConfig failed for resId=%d", resId)
        }
    }

    // ── Raw config read ──────────────────────────────────────────────────────

    /**
     * Returns the active raw config JSON.
     * Test-mode override takes priority; otherwise returns the saved raw config JSON.
     */
    fun getRawConfig(): String? = rawConfigOverride ?: application.getRawConfigJson()

    // ── Typed banner accessors ───────────────────────────────────────────────

    fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig? {
        // The raw JSON is parsed again on every call, so overrides show up immediately. Fallback
        // order: the key in the raw config, then the model's removeAdsBanner. The fallback is used
        // when the raw config is missing, the key is absent or JSON null, or parsing throws.
        val raw = getRawConfig()
        if (raw == null) return getConfig()?.removeAdsBanner
        return try {
            val root = SdkGson.fromJson(raw, JsonObject::class.java)
            val element = root?.get(key)
            if (element == null || element.isJsonNull) return getConfig()?.removeAdsBanner
            SdkGson.fromJson(element.toString(), RemoveAdsBannerConfig::class.java)
        } catch (e: Exception) {
            Timber.e(e, "[IapConfig] getRemoveAdsBannerConfigByKey failed for key=%s", key)
            getConfig()?.removeAdsBanner
        }
    }

    /**
     * Same fallback chain as above, ending in proCardBanner.
     */
    fun getBannerConfigByKey(key: String): BannerConfig? {
        val raw = getRawConfig()
        if (raw == null) return getConfig()?.proCardBanner
        return try {
            val root = SdkGson.fromJson(raw, JsonObject::class.java)
            val element = root?.get(key)
            if (element == null || element.isJsonNull) return getConfig()?.proCardBanner
            SdkGson.fromJson(element.toString(), BannerConfig::class.java)
        } catch (e: Exception) {
            Timber.e(e, "[IapConfig] getBannerConfigByKey failed for key=%s", key)
            getConfig()?.proCardBanner
        }
    }

    /**
     * Returns the [RewardedPopupConfig] stored under [key] in the raw config.
     * Parses the raw config JSON fresh each call so it always reflects the current
     * active source (including injected overrides).
     */
    fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? {
        val raw = getRawConfig()
        if (raw != null) {
            try {
                val root  = SdkGson.fromJson(raw, JsonObject::class.java)
                val element = root?.get(key)
                // A parse failure is logged and then falls through to the fallback below.
                if (element != null && !element.isJsonNull) {
                    return SdkGson.fromJson(element.toString(), RewardedPopupConfig::class.java)
                }
            } catch (e: Exception) {
                Timber.e(e, "[IapConfig] getRewardedPopupConfigByKey failed for key=%s", key)
            }
        }
        // Fallback to in-memory model for known keys
        return when (key) {
            "rewarded_vs_go_pro_popup" -> getConfig()?.rewardedVsGoProPopup
            else -> null
        }
    }

    /**
     * Reads the `exit_popup` key from the active raw config and deserializes it
     * into [ExitPopupConfig]. Returns null if the key is absent or parsing fails.
     */
    fun getExitPopupConfig(): ExitPopupConfig? {
        // There is no model fallback here, unlike the banner lookups.
        val raw = getRawConfig() ?: return null
        return try {
            val root = SdkGson.fromJson(raw, JsonObject::class.java)
            val element = root?.get("exit_popup")
            if (element == null || element.isJsonNull) return null
            SdkGson.fromJson(element.toString(), ExitPopupConfig::class.java)
        } catch (e: Exception) {
            Timber.e(e, "[IapConfig] getExitPopupConfig failed")
            null
        }
    }

    // ── Parsed config ────────────────────────────────────────────────────────

    /**
     * Returns the parsed [ConfigModel].
     * Test-mode override takes priority; otherwise delegates to [getSavedConfigModel].
     */
    fun getConfig(): ConfigModel? = configOverride ?: application.getSavedConfigModel()
}
