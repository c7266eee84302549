/*
 * Turns a day offset from a given instant into a full date string, using the caller's locale and
 * time zone.
 */
package app.paywall

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DueDateFormatter {

    /**
     * Formats the date [offsetInDays] days after [nowMillis] as "MMMM d, yyyy".
     * Negative offsets count as zero.
     */
    fun formatDueDate(
        offsetInDays: Int,
        nowMillis: Long = System.currentTimeMillis(),
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault(),
    ): String {
        val safeOffsetDays = offsetInDays.coerceAtLeast(0)
        val calendar = Calendar.getInstance(timeZone).apply {
            timeInMillis = nowMillis
            // Adding to DAY_OF_YEAR rolls over months and years, e.g. 3 days after the 30th of a
            // 31-day month gives the 2nd of the next month.
            add(Calendar.DAY_OF_YEAR, safeOffsetDays)
        }
        return SimpleDateFormat("MMMM d, yyyy", locale).apply {
            // The formatter uses the calendar's zone, because the default zone could show a
            // different day near midnight.
            this.timeZone = timeZone
        }.format(Date(calendar.timeInMillis))
    }
}
