package ads

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import app.analytics.SessionTimer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

// Pending: passes with paywallui's activity_paywall_host.xml (paywallHostContainer a FrameLayout; in main it is a
// plain View, so the host's fragment commit fails with View -> ViewGroup).
/**
 * After the main paywall is closed unpaid, the exit chain (ExitChainResolver) offers the discount:
 * the full-screen discount when the main screen's discount_screen may show, else a pending
 * discount popup that the host shows next (BelsaRen.checkAndShowPendingDiscountPopup) with its
 * countdown. Buying ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallExitOffersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
        SessionTimer.resetSession()
    }

    private fun closeMainPaywall(discountBlocks: String): Pair<AppCompatActivity, PaywallHostActivity> {
        StandInPlayStore.setPrice("discount_yearly", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "month_sub", "type": "sub"},
            {"id": "yearly_sub", "type": "sub", "highlight": true}], $discountBlocks}}""")
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BelsaRen.showMainPaywall(dashboard) {}
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        idle(10)
        host.supportFragmentManager.fragments.filterIsInstance<app.paywall4.PaywallFragment>().single().requireView().findViewById<View>(PaywallIds.btnClose).performClick()
        idle(2)
        return dashboard to host
    }

    @Test
    fun closedPaywallShowsTheDiscountFullScreenWithItsCountdown() {
        val (_, host) = closeMainPaywall(""""discount_screen": {"display": true, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub",
            "layout_variant": 3, "timer": {"show": true, "time": "00:01:05", "on_finish": "hide"}}""")
        assertFalse(host.isFinishing)
        val discount = host.supportFragmentManager.fragments.filterIsInstance<DiscountFragment>().single()
        val root = discount.requireView()
        fun secondsLeft() = listOf(PaywallIds.time_hour, PaywallIds.time_minutes, PaywallIds.time_seconds)
            .map { root.findViewById<TextView>(it).text.toString().toInt() }.let { (h, m, s) -> h * 3600 + m * 60 + s }
        val first = secondsLeft()
        assertTrue("$first", first in 60..65)
        idle(2)
        assertEquals(first - 2, secondsLeft())
    }

    @Test
    fun pendingDiscountPopupCountsDownTheTimerHidesItsRowAndBuyEndsUnpaid() {
        val (dashboard, host) = closeMainPaywall(""""discount_popup": {"display": true, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub",
            "layout_variant": 2, "cta_button_text": "Claim offer", "timer": {"show": true, "time": "01:05", "on_finish": "hide"}}""")
        assertTrue(host.isFinishing)

        var dismissed = false
        BelsaRen.checkAndShowPendingDiscountPopup(dashboard, onDismiss = { dismissed = true })
        idle()
        val popup = dashboard.supportFragmentManager.fragments.filterIsInstance<DiscountPopupDialog>().single()
        val root = popup.requireView()
        fun secondsLeft() = listOf(PaywallIds.time_mm_tens, PaywallIds.time_mm_ones, PaywallIds.time_ss_tens, PaywallIds.time_ss_ones)
            .joinToString("") { root.findViewById<TextView>(it).text }.toInt().let { it / 100 * 60 + it % 100 }
        val first = secondsLeft()
        assertTrue("$first", first in 60..65)
        idle(2)
        assertEquals(first - 2, secondsLeft())

        idle(70)
        assertEquals(View.GONE, root.findViewById<View>(PaywallIds.expiryRow).visibility)
        assertFalse(dismissed)

        val cta = root.findViewById<TextView>(PaywallIds.claimOfferBtn)
        assertEquals("Claim offer", cta.text.toString())
        cta.performClick()
        idle(2)
        assertFalse(BelsaRen.isPremiumUser(app))
        assertTrue(popup.isAdded)
    }
}
