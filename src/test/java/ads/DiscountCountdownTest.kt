/*
 * Robolectric tests drive SessionTimer by moving the main looper's clock forward and reading the
 * digit TextViews the timer fills. Each test starts a session with a tag, a display format, a
 * duration in milliseconds, a digit updater and an end callback. tearDown resets the shared
 * session, so one test's timer cannot carry into the next.
 */
package ads

import android.os.Looper
import android.widget.TextView
import app.analytics.SessionTimer
import app.analytics.TimeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The discount countdown: the shared session timer drives the clock digits until the offer ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscountCountdownTest {
    /**
     * The shadow of the main looper lets the tests advance its clock with idleFor.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private fun view() = TextView(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = SessionTimer.resetSession()

    @Test
    fun clockCountsDownAndTheOfferEnds() {
        val (hours, minutes, seconds) = Triple(view(), view(), view())
        var ended = false
        SessionTimer.start("discount_fullscreen", TimeFormat.HOUR_MIN_SEC, 65_000L, ClockTextUpdater2(hours, minutes, seconds)) { ended = true }
        // 65 000 ms is 0 hours, 1 minute and 5 seconds, so the digits start as 00, 01 and 05.
        assertEquals(listOf("00", "01", "05"), listOf(hours, minutes, seconds).map { it.text.toString() })

        looper.idleFor(Duration.ofSeconds(2))
        // Two seconds after 65 s leaves 63 s, so the seconds read 03.
        assertEquals("03", seconds.text.toString())
        // Seventy more seconds pass the remaining 63, so the end callback must have run.
        looper.idleFor(Duration.ofSeconds(70))
        assertTrue(ended)
    }

    @Test
    fun aNewClockJoiningRestartsTheSessionForItAlone() {
        val seconds = view()
        val digits = List(4) { view() }
        SessionTimer.start("discount_fullscreen", TimeFormat.HOUR_MIN_SEC, 65_000L, ClockTextUpdater2(view(), view(), seconds)) {}
        looper.idleFor(Duration.ofSeconds(2))
        SessionTimer.start("discount_popup", TimeFormat.MIN_SEC, 65_000L, ClockTickConsumer(digits[0], digits[1], digits[2], digits[3], 0)) {}
        // The joining clock starts from the full 65 s, so its four digits read 0105, not the 63 s
        // left on the first clock.
        assertEquals("0105", digits.joinToString("") { it.text })

        looper.idleFor(Duration.ofSeconds(1))
        // One more second brings the new clock to 0104. The first clock still shows 03, so once
        // the second clock starts, only its digits advance.
        assertEquals("0104", digits.joinToString("") { it.text })
        assertEquals("03", seconds.text.toString())
    }
}
