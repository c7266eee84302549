/*
 * Declares a key-value settings store plus typed access to a stored config model, the what's-new
 * update config, raw config JSON and the subscription info list. Each primitive getter takes a
 * fallback value, which is an empty string, empty set, zero or false unless the caller passes one.
 */
package app.billing

import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * App-level settings persistence contract.
 *
 * <p>Groups primitive settings, config model and subscription info access.</p>
 */
interface AppSettings {

    // ── Primitive settings ────────────────────────────────────────────────
    fun getString(key: String, default: String = ""): String
    fun setString(key: String, value: String)
    fun getStringSet(key: String, default: Set<String> = emptySet()): Set<String>
    fun setStringSet(key: String, value: Set<String>)
    fun getInt(key: String, default: Int = 0): Int
    fun setInt(key: String, value: Int)
    fun getLong(key: String, default: Long = 0L): Long
    fun setLong(key: String, value: Long)
    fun getBoolean(key: String, default: Boolean = false): Boolean
    fun setBoolean(key: String, value: Boolean)

    // ── Config model ──────────────────────────────────────────────────────
    fun getConfigModel(): ConfigModel?
    fun setConfigModel(model: ConfigModel)
    fun getWhatsNewConfig(): AppUpdateModel?
    fun setWhatsNewConfig(config: AppUpdateModel)
    /**
     * The config getters return null when there is nothing to return, so callers must handle an
     * absent config.
     */
    fun getRawConfigJson(): String?
    fun putStringEntries(entries: Map<String, String>)

    // ── Subscription info ─────────────────────────────────────────────────
    fun getSubscriptionInfoList(): List<SubscriptionInfo>
}
