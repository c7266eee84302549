/*
 * Exercises the exit popup's fragments directly, without starting the SDK.
 * ExitPopupResolver.resolve turns a config and flags into a decision, which is handed to the
 * dialog or bottom-sheet fragment and shown on a plain activity. ExitIntentDispatcher holds the
 * listener process-wide, so it is set when the activity is built and cleared after each case. The
 * listener records each callback into events in order.
 */
package exitpopup

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.paywall.ExitIntentDispatcher
import app.paywall.ExitPopupResolver
import app.paywall.ShowFallback
import app.paywall.Suppressed
import app.premium.EligibilityResult
import app.premium.SuppressionReason
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.data.model.ExitAdPlate
import com.calnotec.inapp.sdk.data.model.ExitFallbackPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The exit popup: the resolver's decision shown as a dialog or bottom sheet, and leaving it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExitPopupTest {
    private val events = mutableListOf<String>()
    /**
     * Each callback appends one string. The unavailable one also carries the reason, so a wrong
     * reason shows up in the list.
     */
    private val listener = object : ExitIntentListener {
        override fun onAdContainerReady(container: FrameLayout) { events += "ad slot" }
        override fun onExitIntentDismissed() { events += "dismissed" }
        override fun onExitIntentUnavailable(reason: EligibilityResult) { events += "unavailable $reason" }
    }
    /**
     * Carries both an ad plate and a fallback plate with different titles, so the title on screen
     * shows which branch the resolver chose.
     */
    private val config = ExitPopupConfig(
        ad = ExitAdPlate(titleText = "Leaving already?"),
        fallback = ExitFallbackPlate(titleText = "See you soon", primaryButtonText = "Stay", secondaryButtonText = "Exit"),
    )

    @After
    fun tearDown() = ExitIntentDispatcher.setListener(null)

    /**
     * The listener is set after setup, so nothing is recorded while the activity itself starts.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .also { ExitIntentDispatcher.setListener(listener) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadedAdShowsTheDialogWithTheAdSlotAndCloseAppLeaves() {
        // With the first Boolean true, the decision shows the ad plate's title. With it false, as
        // in the next case, the fallback is chosen.
        val decision = ExitPopupResolver.resolve(config, true, false, false, false, true)
        val activity = activity()
        ExitPopupDialogFragment.newInstance(decision, config.dialogGravity).show(activity.supportFragmentManager, "exit")
        idle()
        val root = (activity.supportFragmentManager.findFragmentByTag("exit") as ExitPopupDialogFragment).requireView()
        assertEquals("Leaving already?", root.findViewById<TextView>(PaywallIds.exit_popup_title).text.toString())
        // Showing the dialog hands its ad container to the listener once.
        assertEquals(listOf("ad slot"), events)

        root.findViewById<View>(PaywallIds.exit_popup_close_app_button).performClick()
        idle()
        assertEquals(listOf("ad slot", "dismissed"), events)
        // The close button both reports dismissal and removes the fragment.
        assertNull(activity.supportFragmentManager.findFragmentByTag("exit"))
    }

    @Test
    fun withoutAnAdTheFallbackBottomSheetShowsAndItsButtonLeaves() {
        val decision = ExitPopupResolver.resolve(config, false, false, false, false, true)
        assertTrue(decision is ShowFallback)
        val activity = activity()
        ExitPopupBottomSheetFragment.newInstance(decision).show(activity.supportFragmentManager, "exit")
        idle()
        val root = (activity.supportFragmentManager.findFragmentByTag("exit") as ExitPopupBottomSheetFragment).requireView()
        assertEquals("See you soon", root.findViewById<TextView>(PaywallIds.exit_popup_title).text.toString())

        root.findViewById<View>(PaywallIds.exit_popup_secondary_button).performClick()
        idle()
        assertEquals(listOf("dismissed"), events)
        assertNull(activity.supportFragmentManager.findFragmentByTag("exit"))
    }

    @Test
    fun displayOffIsSuppressed() {
        // display = false wins over the same flags that otherwise give the ad dialog, and carries
        // the reason DisplayDisabled.
        val decision = ExitPopupResolver.resolve(config.copy(display = false), true, false, false, false, true)
        assertEquals(Suppressed(SuppressionReason.DisplayDisabled), decision)
    }
}
