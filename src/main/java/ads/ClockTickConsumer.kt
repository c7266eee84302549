package ads

import android.widget.TextView
import app.analytics.SessionTimer.FormattedTick
import java.util.Locale

/**
 * Discount countdown digit writer.
 *
 * Writes the total minutes (hours * 60 + minutes, capped to 0..99) and the seconds
 * as two digits each into the four digit views. Every [mode] writes the digits the same way.
 */
class ClockTickConsumer(
    private val tensDigit: TextView,
    private val onesDigit: TextView,
    private val secondsTensDigit: TextView,
    private val secondsOnesDigit: TextView,
    mode: Int,
) : (FormattedTick) -> Unit {
    override fun invoke(tick: FormattedTick) {
        // Hours fold into minutes, so 1 h 5 min shows as 65; counts over 99 show 99, and negatives
        // show 00.
        val minutes = String.format(Locale.US, "%02d", (tick.hours * 60 + tick.minutes).coerceIn(0, 99))
        // Seconds are not capped; a value of 100 or more would leave the third digit unshown.
        val seconds = String.format(Locale.US, "%02d", tick.seconds)

        // minutes always has two characters after the cap, so both substrings are in range.
        val tensDigitStr = minutes.substring(0, 1)
        tensDigit.text = tensDigitStr

        val onesDigitStr = minutes.substring(1, 2)
        onesDigit.text = onesDigitStr

        secondsTensDigit.text = seconds.substring(0, 1)

        secondsOnesDigit.text = seconds.substring(1, 2)
    }
}
