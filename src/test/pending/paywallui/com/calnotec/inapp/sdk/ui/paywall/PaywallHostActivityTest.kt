package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.config3.saveConfigPair
import app.resources.BelsaRen
import app.resources.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import obraro.liveearthcam.livestreetview.Koin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import paywall3.PaywallResult2
import java.time.Duration

/**
 * The main paywall as the Dashboard opens it (BelsaRen.showMainPaywall). With the bundled
 * R.raw.sample_config no layout variant is set, so FragmentFactory(0) = app.paywall4.PaywallFragment
 * shows; a fetched config's layout_variant/option picks the others. Billing is the Play Store
 * stand-in: prices from its catalog ($4.99 a month, $29.99 a year), a purchase ends unpaid.
 */
// Pending: after the two mends (RemoteConfigSdk init in loadFirebaseRemoteConfig, SuspendActionAlias self-binding)
// the host is started without EXTRA_SURFACE (showMainPaywall takes another path: RC gateway or offline check?).
@RunWith(RobolectricTestRunner::class)
class PaywallHostActivityTest {
    private val application = RuntimeEnvironment.getApplication()
    private val results = ArrayList<PaywallResult2>()

    @Before
    fun setUp() {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    // The app's Koin outlives each test's application: stop it so the next test's application starts its own.
    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    private fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun openMainPaywall(): Pair<PaywallHostActivity, Fragment> {
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As Dashboard.showPaywall: the SDK is set up (Koin.setupSdk) before the main paywall is asked for.
        (application as Koin).initSdk()
        BelsaRen.showMainPaywall(dashboard) { results.add(it) }
        val intent = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, intent).setup().get()
        idle()
        return host to host.supportFragmentManager.fragments.filterIsInstance<app.paywall5.PaywallFragment<*>>().single()
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun bundledConfigPaywallShowsPricedPlansAPlanCanBePickedAndBuyEndsUnpaid() {
        val (host, fragment) = openMainPaywall()
        val paywall = fragment as app.paywall4.PaywallFragment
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
        assertFalse(BelsaRen.isPremiumUser(application))
        assertTrue(results.none { it is PaywallResult2.Purchased })
    }

    @Test
    fun closeEndsTheFlowDismissed() {
        val (host, fragment) = openMainPaywall()
        idle(10)
        (fragment as app.paywall4.PaywallFragment).binding.btnClose.performClick()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(PaywallHostActivity.RESULT_DISMISSED, shadowOf(host).resultCode)
        assertTrue(results.none { it is PaywallResult2.Purchased })
    }

    private fun fetchConfig(layoutVariant: Int, option: Int) {
        val json = """{"main_paywall_screen":{"plan_ids":[{"id":"month_sub","type":"sub"},{"id":"yearly_sub","type":"sub","highlight":true}],
            "variant":{"layout_variant":$layoutVariant,"option":$option}}}"""
        application.saveConfigPair(SdkGson.fromJson(json, ConfigModel::class.java), json)
    }

    @Test
    fun restoreFindsNothingUnpaidAndEndsPurchasedForAnOwnedPlan() {
        fetchConfig(3, 2)
        val (host, fragment) = openMainPaywall()
        val footer = (fragment as app.paywall7.DefaultCardStyle).binding.tvCancel
        footer.performClick()
        idle()
        assertEquals(application.getString(R.string.paywall_restore_nothing_found), ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)

        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        footer.performClick()
        idle()
        assertEquals(PaywallHostActivity.RESULT_PURCHASED, shadowOf(host).resultCode)
        assertTrue(host.isFinishing)
    }

    @Test
    fun eachLayoutVariantAFetchedConfigPicksShowsItsPricedPlans() {
        val picks = mapOf(
            (1 to 1) to app.paywall4.PaywallFragment::class, (1 to 2) to app.paywall4.TrialPaywallFragment::class,
            (1 to 3) to app.paywall4.FreeTrialPaywallFragment::class, (1 to 4) to app.paywall4.FreeTrialValuePropFragment::class,
            (1 to 5) to app.paywall4.MultiPlanPaywallFragment::class, (1 to 6) to app.paywall4.PaywallFragment2::class,
            (2 to 1) to app.paywall4.PaywallFragment3::class, (2 to 2) to belmeren.TrialImageTextFragment::class,
            (3 to 1) to app.paywall7.PaywallFragment::class, (3 to 2) to app.paywall7.DefaultCardStyle::class,
            (4 to 1) to paywall2.SurfaceFragmentJE::class, (4 to 2) to paywall2.PaywallFragment::class,
            (5 to 1) to app.paywall7.PaywallFragment3::class, (5 to 2) to app.paywall7.PaywallFragment2::class,
        )
        for ((pick, expected) in picks) {
            fetchConfig(pick.first, pick.second)
            val (host, fragment) = openMainPaywall()
            assertEquals("$pick", expected, fragment::class)
            assertTrue("$pick: ${texts(fragment.requireView())}", texts(fragment.requireView()).any { "$" in it })
            host.finish()
        }
    }
}
