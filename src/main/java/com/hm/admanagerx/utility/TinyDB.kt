/*
 * Wraps the default SharedPreferences for the ad flags. Every getInstance call builds a new
 * wrapper, but all of them read and write the same preferences file, so a value written through
 * one is seen by all.
 */
package com.hm.admanagerx.utility

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's default preferences, as the ad manager reads and writes its flags. */
class TinyDB private constructor(private val prefs: SharedPreferences) {
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk later, without blocking
        // the caller.
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        /**
         * The application context is preferred so that no activity is held; the passed context is
         * used only when it has none.
         */
        fun getInstance(context: Context): TinyDB =
            TinyDB(PreferenceManager.getDefaultSharedPreferences(context.applicationContext ?: context))
    }
}
