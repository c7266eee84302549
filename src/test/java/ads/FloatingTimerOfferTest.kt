/*
 * A Robolectric test runs the SDK against a fetched JSON config and a StandInPlayStore price, then
 * follows the floating timer and the popup it opens on a plain AppCompatActivity. setUp resets
 * process-wide holders before each test. tearDown stops Koin and resets BelsaRen, StandInPlayStore
 * and SessionTimer, so state held in those singletons does not leak into other tests.
 */
package ads

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.SessionTimer
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.stopKoin
import paywall3.PaywallSurface

/**
 * The Dashboard's floating discount timer (BelsaRen.showFloatingView with the key the Dashboard
 * passes): shown when its config has a plan, counting down; when it ends with on_finish
 * "open_popup" the banner's discount popup opens with the plan's store price and its own countdown,
 * which dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
class FloatingTimerOfferTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same key names the config section and is what showFloatingView is given.
     */
    private val key = "floating_timer_view_discount_button"

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
        SessionTimer.resetSession()
    }

    @Test
    fun floatingTimerCountsDownThenOpensTheDiscountPopupWhoseTimerDismissesIt() {
        // 14 990 000 in micros is 14.99, which with the period P1Y yields the expected
        // "$14.99/year".
        StandInPlayStore.setPrice("discount_yearly", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        // The floating timer runs 3 seconds and then opens the popup. The popup's own timer runs 5
        // seconds and then dismisses it.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "$key": {"display": true, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub", "action": "open_popup",
              "variant": {"layout_variant": 1, "timer": {"show": true, "time": "3", "on_finish": "open_popup"}},
              "popup": {"layout_variant": 2, "cta_button_text": "Claim offer", "timer": {"show": true, "time": "5", "on_finish": "dismiss"}}}}""")
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A FrameLayout is set as content so the floating view has a content root to be found
        // under.
        dashboard.setContentView(FrameLayout(dashboard))
        BelsaRen.showFloatingView(dashboard, key, PaywallSurface.MAIN, 0)
        idle(0)

        val floating = dashboard.findViewById<FrameLayout>(android.R.id.content).findViewWithTag<View>("iap_sdk_floating_timer_view")
        assertEquals(View.VISIBLE, floating.visibility)
        val clock = floating.findViewById<TextView>(PaywallIds.floatingTimer)
        // The floating timer shows minutes and seconds, so 3 s reads "00m : 03s". One second later
        // it reads 02s.
        assertEquals("00m : 03s", clock.text.toString())
        idle(1)
        assertEquals("00m : 02s", clock.text.toString())

        // Three more seconds take the floating timer past zero, and its open_popup finish shows
        // the popup.
        idle(3)
        val popup = dashboard.supportFragmentManager.findFragmentByTag("discount_popup_banner") as DiscountPopupDialog
        assertEquals("Claim offer", popup.requireView().findViewById<TextView>(PaywallIds.claimOfferBtn).text.toString())
        assertEquals("$14.99/year", popup.requireView().findViewById<TextView>(PaywallIds.tv_discounted_price).text.toString())
        val left = listOf(PaywallIds.time_ss_tens, PaywallIds.time_ss_ones).joinToString("") { popup.requireView().findViewById<TextView>(it).text }
        // The popup's 5-second timer may already have ticked when it is read, so 3, 4 or 5 seconds
        // are all accepted.
        assertTrue(left, left.toInt() in 3..5)
        assertNotNull(popup.dialog)

        // Six seconds outlast the popup's 5-second timer, whose dismiss finish removes the
        // fragment.
        idle(6)
        assertNull(dashboard.supportFragmentManager.findFragmentByTag("discount_popup_banner"))
    }
}
