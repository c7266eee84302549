package frequency

import android.content.Context
import android.content.SharedPreferences

/**
 * How often a RevenueCat paywall surface may show, by its `display` setting: 0 never, -1 every
 * time, -2 once a day (last_shown_timestamp_<surface>), n > 0 once n blocked requests have been
 * counted (event_counter_<surface>). The paywall presenter writes the records; [store] reads them.
 */
class FrequencyLimiter(context: Context) {
    val store = Store(context.applicationContext.getSharedPreferences("rc_sdk_frequency_prefs", Context.MODE_PRIVATE))

    class Store(val prefs: SharedPreferences, val clock: () -> Long = System::currentTimeMillis) {
        fun shouldShow(surfaceKey: String, display: Int): Boolean = when {
            display == 0 -> false
            display == -1 -> true
            display == -2 -> clock() - prefs.getLong("last_shown_timestamp_$surfaceKey", 0L) >= DAY_MS
            else -> display > 0 && prefs.getInt("event_counter_$surfaceKey", 0) >= display
        }
    }

    companion object {
        private const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
