/*
 * Shows the in-app exit offer dialog for a plate that carries texts but no price, and checks what
 * a user sees and what happens on leaving. The plate's disclaimer must fill the subtitle, its
 * button text must fill the claim button, and that button must be disabled. A click on exit must
 * then report exactly one dismissal to the registered listener and remove the fragment. The
 * dispatcher's listener is process-wide, so the test registers it before showing the dialog and
 * tearDown clears it.
 */
package app.brilavio.ui

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.paywall.ExitIntentDispatcher
import app.premium.EligibilityResult
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The in-app exit offer dialog: its plate's texts, no claim without a store price, and leaving it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InappExitOfferTest {
    /**
     * Callbacks are recorded in arrival order, so the final list check also fails on an extra or
     * repeated dismissal.
     */
    private val events = mutableListOf<String>()

    /**
     * Clearing the dispatcher's listener keeps a later test from receiving this test's callbacks.
     */
    @After
    fun tearDown() = ExitIntentDispatcher.setListener(null)

    @Test
    fun withoutAStorePriceTheClaimButtonIsOffAndExitCloses() {
        ExitIntentDispatcher.setListener(object : ExitIntentListener {
            override fun onAdContainerReady(container: FrameLayout) {}
            override fun onExitIntentDismissed() { events += "dismissed" }
            override fun onExitIntentUnavailable(reason: EligibilityResult) {}
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val plate = BrilaVioPlate(planId = "remove_ads_lifetime", disclaimerText = "One payment, yours forever", ctaButtonText = "Unlock", closeAppText = "Leave")
        // The dialog gets only the plate, with null for both other arguments, so nothing supplies
        // a price for the claim button.
        InappExitDialogFragment.newInstance(plate, null, null).show(activity.supportFragmentManager, "exit")
        // show() commits its transaction asynchronously, and idling the main looper runs it so the
        // fragment and its view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.supportFragmentManager.findFragmentByTag("exit")!!.requireView()

        assertEquals("One payment, yours forever", root.findViewById<TextView>(PaywallIds.tvExitInappSubtitle).text.toString())
        val claim = root.findViewById<TextView>(PaywallIds.btnClaimNow)
        assertEquals("Unlock", claim.text.toString())
        assertFalse(claim.isEnabled)

        root.findViewById<TextView>(PaywallIds.btnExit).performClick()
        // The dismissal triggered by the click is posted, so the looper is idled again before the
        // listener list and the fragment manager are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismissed"), events)
        // A null lookup means the fragment was removed from the manager, not just hidden.
        assertNull(activity.supportFragmentManager.findFragmentByTag("exit"))
    }
}
