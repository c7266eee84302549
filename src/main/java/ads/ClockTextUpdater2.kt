/*
 * Callback that writes each formatted session tick into three text views as two-digit fields.
 */
package ads

import android.widget.TextView
import app.analytics.SessionTimer.FormattedTick
import java.util.Locale

class ClockTextUpdater2(
    private val hoursView: TextView,
    private val minutesView: TextView,
    private val secondsView: TextView,
) : (FormattedTick) -> Unit {

    override fun invoke(tick: FormattedTick) {
        // Locale.US keeps ASCII digits, and %02d turns 7 into "07" but leaves 123 as "123".
        hoursView.text = "%02d".format(Locale.US, tick.hours)
        minutesView.text = "%02d".format(Locale.US, tick.minutes)
        secondsView.text = "%02d".format(Locale.US, tick.seconds)
    }
}
