/*
 * Writes each session timer tick into two text views as zero-padded minutes and seconds, with the
 * mode deciding whether hours fold into minutes.
 */
package ads

import android.widget.TextView
import app.analytics.SessionTimer.FormattedTick
import java.util.Locale

class ClockTextUpdater(
    val minutesView: TextView,
    val secondsView: TextView,
    val mode: Int,
) : Function1<FormattedTick, Unit> {
    override fun invoke(tick: FormattedTick) {
        when (mode) {
            // Modes 0 and 1 fold hours in: 1h 5m 7s shows "65" and "07", while other modes drop
            // the hours.
            0, 1 -> {
                minutesView.text = String.format(Locale.US, "%02d", tick.hours * 60 + tick.minutes)
                secondsView.text = String.format(Locale.US, "%02d", tick.seconds)
            }

            else -> {
                minutesView.text = String.format(Locale.US, "%02d", tick.minutes)
                secondsView.text = String.format(Locale.US, "%02d", tick.seconds)
            }
        }
    }
}
