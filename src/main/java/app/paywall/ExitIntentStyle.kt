/*
 * Holds one volatile style override. Only set can write it, and any thread can read current.
 */
package app.paywall

import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride

/** The host's exit-intent style override (BelsaRen.setExitIntentStyle); null means the config's own styles. */
object ExitIntentStyle {
    @Volatile
    var current: ExitIntentStyleOverride? = null
        private set

    fun set(style: ExitIntentStyleOverride?) {
        current = style
    }
}
