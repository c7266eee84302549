/*
 * Maps a config DisplayFrequency to the checker's integer code, so a null display reads as never.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.DisplayFrequency

object FrequencyUtils {
    /** The raw frequency number [FrequencyChecker] works with; a missing display is off (0). */
    fun normalizeDisplayToFrequency(display: DisplayFrequency?): Int = display?.toFrequencyInt() ?: 0
}
