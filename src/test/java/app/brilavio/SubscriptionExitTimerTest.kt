/*
 * Builds the exit offer's UI model from a plate with a 90 s timer and inflates the variant 3
 * layout. It binds the model with callbacks that record a claim, then moves the main looper's
 * clock and reads the minutes and seconds views as MM:SS.
 */
package app.brilavio

import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import app.analytics.SessionTimer
import app.resources.Layouts
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The subscription exit offer's in-app layouts (variants 3 and 4) count the plate's seconds down as MM:SS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionExitTimerTest {
    @After
    fun tearDown() = SessionTimer.resetSession()

    @Test
    fun variantThreeCountsDownThePlateSecondsAndNoPriceKeepsTheClaimOff() {
        val app = RuntimeEnvironment.getApplication()
        val plate = BrilaVioPlate(planId = "pro_yearly", layoutVariant = 3, timerSeconds = 90)
        // null is passed as the second argument; the claim check below relies on it.
        val model = SubscriptionExitUiModel.from(plate, null, app.resources)
        val root = LayoutInflater.from(app).inflate(Layouts.exit_popup_subscription_discount_v3, null)
        var claimed = false
        BrilaVioViewBinder.bind(root, model, onCta = { claimed = true }, onCancel = {}, onExit = {})

        val minutes = root.findViewById<TextView>(PaywallIds.tvTimerMinutesLeft)
        val seconds = root.findViewById<TextView>(PaywallIds.tvTimerSecondsLeft)
        // 90 s shows as 01:30.
        assertEquals("01:30", "${minutes.text}:${seconds.text}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        // After 31 idled seconds, 59 s remain, shown as 00:59.
        assertEquals("00:59", "${minutes.text}:${seconds.text}")

        root.findViewById<TextView>(PaywallIds.btnClaimNow).performClick()
        // With null as the model's second argument, a click on the claim button does not call
        // onCta.
        assertFalse(claimed)
    }
}
