package com.calnotec.inapp.sdk.ui.paywall

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import paywall3.PaywallResult2
import app.resources.BelsaRen
import app.resources.R
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The main paywall as the Dashboard opens it (BelsaRen.showMainPaywall), with the bundled
 * R.raw.sample_config: no layout variant, so FragmentFactory(0) = app.paywall4.PaywallFragment.
 * Billing is the Play Store stand-in: prices from its catalog, a purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallHostActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = ArrayList<PaywallResult2>()

    @Before
    fun setUp() {
        BelsaRen.Builder(app)
            .setLegalLinks("https://legal.example/privacy-policy", "https://legal.example/terms")
            .setBundledIapConfig(R.raw.sample_config, false)
            .build()
    }

    @After
    fun tearDown() = StandInPlayStore.reset()

    private fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun openMainPaywall(): Pair<PaywallHostActivity, app.paywall4.PaywallFragment> {
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BelsaRen.showMainPaywall(dashboard) { results.add(it) }
        val intent = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, intent).setup().get()
        idle()
        return host to host.supportFragmentManager.fragments.filterIsInstance<app.paywall4.PaywallFragment>().single()
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun mainPaywallShowsPricedPlansAPlanCanBePickedAndBuyEndsUnpaid() {
        val (host, paywall) = openMainPaywall()
        val cards = paywall.binding.packagesSection
        val shown = texts(cards)
        assertTrue(shown.toString(), shown.any { "$4.99" in it } && shown.any { "$29.99" in it })

        val monthly = (0 until cards.childCount).map { cards.getChildAt(it) }.first { card -> texts(card).any { "$4.99" in it } }
        monthly.performClick()
        idle(1)
        assertEquals("month_sub", paywall.selectedProductId())

        paywall.binding.btnPrimaryCta.performClick()
        idle()
        assertFalse(host.isFinishing)
        assertFalse(BelsaRen.isPremiumUser(app))
        assertTrue(results.none { it is PaywallResult2.Purchased })
    }

    @Test
    fun closeEndsTheFlowDismissed() {
        val (host, paywall) = openMainPaywall()
        idle(10)
        paywall.binding.btnClose.performClick()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(PaywallHostActivity.RESULT_DISMISSED, shadowOf(host).resultCode)
        assertTrue(results.none { it is PaywallResult2.Purchased })
    }
}
