/*
 * Reads and writes app settings as typed shared-preference values, and each getter returns the
 * caller's default when a key is missing. Structured values are stored as JSON text. The
 * subscription list is parsed from the general preferences. The config and what's-new models are
 * serialized with SdkGson into their own files and read back as null until first written. Each
 * setter opens its own edit block, while putStringEntries writes several strings in one edit.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.config3.OwnershipStore
import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * PrefsStore
 *
 * Settings backed by shared preferences. General values and the subscription info list
 * live in the preferences from [OwnershipStore]; the config model and the what's-new
 * model are kept in their own preference files.
 */
class PrefsStore(val context: Context) : AppSettings {

    /**
     * Resolved through OwnershipStore on every access, whereas configPrefs and whatsNewPrefs are
     * looked up once when the store is built.
     */
    val prefs: SharedPreferences
        get() = OwnershipStore.prefs(context)
    val configPrefs: SharedPreferences =
        context.getSharedPreferences("app_config_prefs", Context.MODE_PRIVATE)
    val whatsNewPrefs: SharedPreferences =
        context.getSharedPreferences("PREFS_NAME_WHATS_NEW", Context.MODE_PRIVATE)

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }
    override fun getInt(key: String, default: Int): Int {
        return prefs.getInt(key, default)
    }
    override fun getLong(key: String, default: Long): Long {
        return prefs.getLong(key, default)
    }
    override fun getString(key: String, default: String): String {
        // The elvis keeps the non-null return type even though the platform getter is declared
        // nullable.
        return prefs.getString(key, default) ?: default
    }
    override fun getStringSet(key: String, default: Set<String>): Set<String> {
        return prefs.getStringSet(key, default) ?: default
    }
    override fun getSubscriptionInfoList(): List<SubscriptionInfo> {
        // A missing key reads as "[]", which parses to an empty list, and a null parse result also
        // becomes an empty list.
        val json = prefs.getString("subscription_info_list", "[]") ?: "[]"
        return SdkGson.fromJson(json, SdkGson.getSubscriptionInfoListType()) ?: emptyList()
    }
    override fun putStringEntries(entries: Map<String, String>) {
        // Returns before opening an editor, so an empty map writes nothing.
        if (entries.isEmpty()) {
            return
        }
        // All entries go into one editor, so they are applied together rather than as one write
        // per key.
        prefs.edit {
            entries.forEach { (key, value) ->
                putString(key, value)
            }
        }
    }
    override fun setBoolean(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }
    override fun setInt(key: String, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }
    override fun setLong(key: String, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }
    override fun setString(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }
    override fun setStringSet(key: String, value: Set<String>) {
        prefs.edit {
            putStringSet(key, value)
        }
    }
    override fun getWhatsNewConfig(): AppUpdateModel? {
        val json = whatsNewPrefs.getString("WHATS_NEW_CONFIG_MODEL", null) ?: return null
        return SdkGson.fromJson(json, AppUpdateModel::class.java)
    }
    override fun setWhatsNewConfig(config: AppUpdateModel) {
        whatsNewPrefs.edit {
            putString("WHATS_NEW_CONFIG_MODEL", SdkGson.toJson(config))
        }
    }
    /**
     * Read only: this class never writes config_raw_json, so it returns null unless that key was
     * written elsewhere.
     */
    override fun getRawConfigJson(): String? {
        return configPrefs.getString("config_raw_json", null)
    }
    override fun getConfigModel(): ConfigModel? {
        val json = configPrefs.getString("config_model", null) ?: return null
        return SdkGson.fromJson(json, ConfigModel::class.java)
    }
    override fun setConfigModel(config: ConfigModel) {
        configPrefs.edit {
            putString("config_model", SdkGson.toJson(config))
        }
    }
}
