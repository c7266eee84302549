/*
 * Stores per-feature display-frequency state in a private SharedPreferences file, using a key
 * prefix plus the feature key. Time mode uses a last-shown timestamp, and count mode uses an event
 * counter. Callers increment the counter as events happen, ask shouldDisplay, and call
 * recordDisplay when something is shown.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import app.paywall.FrequencyChecker

class FrequencyPrefs(context: Context) : FrequencyChecker {

    private val prefs = context.getSharedPreferences("iap_sdk_frequency_prefs", Context.MODE_PRIVATE)

    override fun hasRecord(featureKey: String): Boolean =
        prefs.contains(KEY_LAST_SHOWN_TIMESTAMP + featureKey) ||
            prefs.contains(KEY_EVENT_COUNTER + featureKey)

    // frequency: 0 = never, -1 = every time, -2 = once per 24 hours, > 0 = after that many counted events
    override fun shouldDisplay(featureKey: String, frequency: Int): Boolean {
        if (frequency == 0) return false
        if (frequency == -1) return true
        val now = System.currentTimeMillis()
        return when (frequency) {
            -2 -> {
                // A missing timestamp reads as 0, so the first check in 24-hour mode passes.
                val last = prefs.getLong(KEY_LAST_SHOWN_TIMESTAMP + featureKey, 0L)
                (now - last) >= TWENTY_FOUR_HOURS_MS
            }
            else -> {
                // With frequency 3, a counter of 2 returns false and a counter of 3 returns true;
                // negative values other than -1 and -2 also end up false here.
                frequency > 0 && prefs.getInt(KEY_EVENT_COUNTER + featureKey, 0) >= frequency
            }
        }
    }

    override fun recordDisplay(featureKey: String, frequency: Int) {
        val e = prefs.edit()
        if (frequency == -2) {
            e.putLong(KEY_LAST_SHOWN_TIMESTAMP + featureKey, System.currentTimeMillis())
        }
        // Setting the counter back to 0 means the next display needs another full run of counted
        // events.
        if (frequency > 0) {
            e.putInt(KEY_EVENT_COUNTER + featureKey, 0)
        }
        e.apply()
    }

    override fun incrementCounter(featureKey: String) {
        val current = prefs.getInt(KEY_EVENT_COUNTER + featureKey, 0)
        prefs.edit().putInt(KEY_EVENT_COUNTER + featureKey, current + 1).apply()
    }

    companion object {
        const val KEY_LAST_SHOWN_TIMESTAMP = "last_shown_timestamp_"
        const val KEY_EVENT_COUNTER = "event_counter_"
        const val TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000L
    }
}
