/*
 * A thin wrapper over one SharedPreferences. prefs must be assigned before any call, or lateinit
 * throws. Writes use apply, so they reach disk asynchronously.
 */
package app.ui

import android.content.SharedPreferences

/**
 * The app's settings store (the default shared preferences), one instance shared through Koin.
 * Missing keys read as 0 / false / "".
 */
class AdsManager {
    lateinit var prefs: SharedPreferences

    val sharedPreferences: SharedPreferences get() = prefs

    companion object {
        /**
         * A static holder set from outside; it stays null until something stores an instance.
         */
        @JvmStatic
        var instance: AdsManager? = null
    }

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * The same as putLong under another name.
     */
    fun saveLong(key: String, value: Long) = putLong(key, value)

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    /**
     * A null value removes the key, as SharedPreferences documents, so a later getString reads "".
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
