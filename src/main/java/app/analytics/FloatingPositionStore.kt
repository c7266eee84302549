/*
 * Persists one pair of float coordinates per key in a single private preferences file, under the
 * key plus "_x" and "_y". Load returns null unless both values are present, and clear removes
 * both.
 */
package app.analytics

import android.content.Context

/** Saves and restores floating view positions in shared preferences, per key. */
internal object FloatingPositionStore {

	private const val PREFS = "iap_sdk_floating_prefs"

	fun clear(context: Context, key: String) {
		context.applicationContext
			.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
			.edit()
			.remove("${key}_x")
			.remove("${key}_y")
			.apply()
	}

	fun load(context: Context, key: String): Position? {
		val prefs = context.applicationContext
			.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
		// The NaN default marks a missing entry, so a stored NaN also reads as absent.
		val x = prefs.getFloat("${key}_x", Float.NaN)
		val y = prefs.getFloat("${key}_y", Float.NaN)
		return if (x.isNaN() || y.isNaN()) null else Position(x, y)
	}

	fun save(context: Context, key: String, x: Float, y: Float) {
		context.applicationContext
			.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
			.edit()
			.putFloat("${key}_x", x)
			.putFloat("${key}_y", y)
			.apply()
	}
}
