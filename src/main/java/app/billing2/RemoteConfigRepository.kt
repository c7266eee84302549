/*
 * Implements ConfigRepository mostly by forwarding typed get and set calls to an AppSettings
 * source. The three keyed config getters first try parseFromRawJson, which re-reads the stored raw
 * JSON string and decodes only the value under one top-level key. When that yields null, the
 * banner getters fall back to a field of the stored ConfigModel, and the popup getter does so only
 * for one key. All logging goes through Timber under a fixed tag.
 */
package app.billing2

import app.billing.AppSettings
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import repository.ConfigRepository
import timber.log.Timber

/**
 * Typed accessor over a remote-config data source.
 *
 * Banner and popup getters parse single keys from the raw RC JSON blob and
 * fall back to the parsed config model.
 */
class RemoteConfigRepository(
    private val dataSource: AppSettings
) : ConfigRepository {

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = dataSource.getBoolean(key, defaultValue)

    override fun getConfigModel(): ConfigModel? = dataSource.getConfigModel()
    override fun setConfigModel(config: ConfigModel) { dataSource.setConfigModel(config) }
    override fun getInt(key: String, defaultValue: Int): Int = dataSource.getInt(key, defaultValue)

    /**
     * Looks up a single banner-shaped value by [key] from the raw RC blob.
     * Falls back to the canonical `removeAdBanner` when the key is absent.
     */
    override fun getLegacyBannerConfigByKey(key: String): BannerConfig? {
        val value = parseFromRawJson(BannerConfig::class.java, key)
        if (value != null) {
            logd("getLegacyBannerConfigByKey: resolved key='%s' from raw RC JSON (planId='%s')", key, value.planId)
            return value
        }
        val json = dataSource.getRawConfigJson()
        // Only the presence and length of the raw JSON are logged, never its content.
        logd("getLegacyBannerConfigByKey: key='%s' NOT found in raw JSON (rawJson=%s, length=%d) — falling back to canonical removeAdBanner", key, if (json == null) "null" else "present", json?.length ?: 0)
        // This is null when no ConfigModel is stored or when the model has no removeAdBanner.
        val fallback = dataSource.getConfigModel()?.removeAdBanner
        logd("getLegacyBannerConfigByKey: fallback removeAdBanner planId='%s'", fallback?.planId)
        return fallback
    }

    override fun getLong(key: String, defaultValue: Long): Long = dataSource.getLong(key, defaultValue)

    /**
     * The flag is an ordinary boolean under KEY_PREMIUM_FLAG, so getBoolean with that key reads
     * the same value; it defaults to false.
     */
    override fun getPremiumFlag(): Boolean = dataSource.getBoolean(KEY_PREMIUM_FLAG, false)

    override fun setPremiumFlag(value: Boolean) = dataSource.setBoolean(KEY_PREMIUM_FLAG, value)

    override fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig? {
        val value = parseFromRawJson(RemoveAdsBannerConfig::class.java, key)
        if (value != null) {
            logd("getRemoveAdsBannerConfigByKey: resolved key='%s' from raw RC JSON", key)
            return value
        }
        // This fallback applies to any missing key, not to one specific key.
        val fallback = dataSource.getConfigModel()?.removeAdsBanner
        logd("getRemoveAdsBannerConfigByKey: key='%s' not found in raw JSON — using canonical removeAdsBanner (planId=%s)", key, fallback?.planId)
        return fallback
    }

    override fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? {
        val value = parseFromRawJson(RewardedPopupConfig::class.java, key)
        if (value != null) {
            logd("getRewardedPopupConfigByKey: resolved key='%s' from raw RC JSON", key)
            return value
        }
        // Only this key has a model fallback; any other key missing from the raw JSON returns
        // null.
        if (key == KEY_REWARDED_VS_PRO) {
            return dataSource.getConfigModel()?.rewardedVsGoProPopup
        }
        logd("getRewardedPopupConfigByKey: key='%s' not found", key)
        return null
    }

    /**
     * Type-resolves a value at [key] inside the canonical RC blob by re-parsing
     * [AppSettings.getRawConfigJson] against [SdkGson]. When the key is present,
     * the resulting object is returned cast to [T]; when absent or unparsable,
     * the result is null.
     */
    fun <T : Any> parseFromRawJson(clazz: Class<T>, key: String): T? {
        // With no raw JSON stored, the method returns null without parsing anything.
        val json = dataSource.getRawConfigJson() ?: return null
        return try {
            val root = SdkGson.fromJson(json, JsonObject::class.java)
            // A key whose value is JSON null counts as absent, and a null root, which Gson returns
            // for blank input, also yields null.
            val tree = root?.get(key)?.takeIf { !it.isJsonNull } ?: return null
            // The subtree is serialised back to text and decoded again into clazz, so a shape
            // mismatch throws and is handled by the catch below.
            SdkGson.fromJson(tree.toString(), clazz)
        } catch (error: Exception) {
            loge(error, "parseFromRawJson: failed for key='%s'", key)
            null
        }
    }

    override fun getString(key: String, default: String): String = dataSource.getString(key, default)

    override fun getSubscriptionInfoList(): List<SubscriptionInfo> = dataSource.getSubscriptionInfoList()

    override fun getWhatsNewConfig(): AppUpdateModel? = dataSource.getWhatsNewConfig()
    override fun setWhatsNewConfig(config: AppUpdateModel) { dataSource.setWhatsNewConfig(config) }

    override fun setBoolean(key: String, value: Boolean) = dataSource.setBoolean(key, value)
    override fun setInt(key: String, value: Int) = dataSource.setInt(key, value)
    override fun setLong(key: String, value: Long) = dataSource.setLong(key, value)
    override fun setString(key: String, value: String) = dataSource.setString(key, value)

    private fun logd(message: String, vararg args: Any?) {
        // A Timber tag applies only to the next log call, so it is set again before each message.
        Timber.tag(TAG)
        Timber.d(message, *args)
    }

    private fun loge(error: Throwable, message: String, vararg args: Any?) {
        Timber.tag(TAG)
        Timber.e(error, message, *args)
    }

    companion object {
        private const val TAG = "PreferencesRepo"
        private const val KEY_PREMIUM_FLAG = "is_premium"
        /**
         * getRewardedPopupConfigByKey resolves this key to the stored rewardedVsGoProPopup when
         * the raw JSON lacks it.
         */
        private const val KEY_REWARDED_VS_PRO = "rewarded_vs_go_pro_popup"
    }
}
