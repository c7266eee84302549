package exitpopup

import ads.idle
import ads.resetProcessHolders
import ads.startSdkWithFetchedConfig
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.resources.BelsaRen
import app.resources.PaywallIds
import app.premium.EligibilityResult
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.api.ExitIntentListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The exit intent as a host asks for it on leaving (BelsaRen.showExitIntent) with the fetched config's exit_popup:
 * without a loaded ad the fallback sheet shows; its Exit button closes it and tells the host's exit listener.
 */
@RunWith(RobolectricTestRunner::class)
class ExitIntentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        BelsaRen.setExitIntentListener(null)
        StandInPlayStore.reset()
    }

    @Test
    fun withoutAnAdTheFallbackSheetShowsAndExitLeaves() {
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "exit_popup": {"display": true, "fallback": {"title_text": "See you soon", "primary_button_text": "Stay", "secondary_button_text": "Exit"}}}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        BelsaRen.setExitIntentListener(object : ExitIntentListener {
            override fun onAdContainerReady(container: FrameLayout) { events += "ad slot" }
            override fun onExitIntentDismissed() { events += "dismissed" }
            override fun onExitIntentUnavailable(reason: EligibilityResult) { events += "unavailable" }
        })
        BelsaRen.showExitIntent(activity, false, null) { events += "continue" }
        idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag("exit_popup_bottom_sheet")!!
        assertEquals("See you soon", sheet.requireView().findViewById<TextView>(PaywallIds.exit_popup_title).text.toString())
        assertEquals(emptyList<String>(), events)
        sheet.requireView().findViewById<View>(PaywallIds.exit_popup_secondary_button).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("exit_popup_bottom_sheet"))
        assertEquals(listOf("dismissed"), events)
    }
}
