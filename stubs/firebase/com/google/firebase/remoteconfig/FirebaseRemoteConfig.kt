// Stand-in for Firebase Remote Config (Firebase is not served here). Values live in memory: the
// defaults the app sets, and the activated values. The server's values are those of the JSON file
// that the setting "firebase.remoteconfig.json" names (a Java system property, else the environment
// variable FIREBASE_REMOTECONFIG_JSON): one object, a key per parameter; a string is served as it is,
// any other value (object, array, number, boolean) as its JSON text. A fetch reads the file (no
// setting or no file: no values), activate makes the fetched values the active ones.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, String>()
    private var fetched: Map<String, String> = emptyMap()
    private var activated: Map<String, String> = emptyMap()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    @Synchronized
    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.clear()
        values.forEach { (key, value) -> defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Completes with whether new values were activated. */
    fun fetchAndActivate(): Task<Boolean> {
        fetch()
        return activate()
    }

    @Synchronized
    fun fetch(): Task<Void?> {
        fetched = read(System.getProperty(SETTING, System.getenv("FIREBASE_REMOTECONFIG_JSON")))
        return Tasks.forResult(null)
    }

    /**
     * The interval is ignored and every fetch rereads the file; the real fetch keeps values
     * fetched within the interval instead.
     */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = fetch()

    /** Completes with false when the fetched values are the active ones already. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val changed = fetched != activated
        activated = fetched
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue = when {
        activated.containsKey(key) -> FirebaseRemoteConfigValue(activated.getValue(key), VALUE_SOURCE_REMOTE)
        defaults.containsKey(key) -> FirebaseRemoteConfigValue(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
        else -> FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()
    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()
    fun getLong(key: String): Long = getValue(key).asLong()
    fun getDouble(key: String): Double = getValue(key).asDouble()

    val all: Map<String, FirebaseRemoteConfigValue>
        @Synchronized get() = (defaults.keys + activated.keys).associateWith { getValue(it) }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val SETTING = "firebase.remoteconfig.json"

        private fun read(path: String?): Map<String, String> {
            if (path == null || !File(path).isFile) return emptyMap()
            val root = try {
                File(path).reader().use { JsonParser.parseReader(it) }.asJsonObject
            } catch (e: Exception) {
                throw IllegalStateException("Cannot read the remote config file $path", e)
            }
            return root.entrySet().associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() }
        }

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

/** Stand-in for Remote Config's value: the text plus where it came from. */
class FirebaseRemoteConfigValue(private val value: String, val source: Int) {
    fun asString(): String = value
    /**
     * Text matching neither the true-like nor the false-like words gives false here; the real
     * class throws IllegalArgumentException for it.
     */
    fun asBoolean(): Boolean = when (value.trim().lowercase()) {
        "1", "true", "t", "yes", "y", "on" -> true
        else -> false
    }
    /**
     * Text that is not a number gives 0 here, where the real asLong and asDouble throw
     * IllegalArgumentException.
     */
    fun asLong(): Long = value.trim().toLongOrNull() ?: 0L
    fun asDouble(): Double = value.trim().toDoubleOrNull() ?: 0.0
}

/** Stand-in for Remote Config's settings. */
class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        private var minimumFetchInterval = 43200L
        private var fetchTimeout = 60L
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder { minimumFetchInterval = seconds; return this }
        fun setFetchTimeoutInSeconds(seconds: Long): Builder { fetchTimeout = seconds; return this }
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchInterval, fetchTimeout)
    }
}
