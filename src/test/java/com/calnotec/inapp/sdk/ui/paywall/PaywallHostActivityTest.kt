/*
 * Drives the SDK main paywall the way the Dashboard opens it. setUp resets BelsaRen, fakes a
 * validated Wi-Fi network, resets process-wide holders and preferences, builds a visible
 * Dashboard, routes the main paywall to the SDK, starts the SDK and waits for its config source to
 * leave Pending. Robolectric records started activities without launching them, so each test
 * clicks the premium item and builds PaywallHostActivity from the recorded intent. Host results
 * are handed back with receiveResult so the Dashboard's own handling runs. tearDown stops Koin and
 * resets BelsaRen and StandInPlayStore for the next test's application.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config3.saveConfigPair
import app.resources.BelsaRen
import app.resources.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import obraro.liveearthcam.livestreetview.data.response.MainPaywall
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The main paywall as the Dashboard's premium drawer item opens it when the remote config routes
 * the main paywall to the SDK (`iap_sdk`): Dashboard.showPaywall -> BelsaRen.showMainPaywall ->
 * PaywallResultContract -> PaywallHostActivity. With the bundled R.raw.sample_config no layout
 * variant is set, so FragmentFactory(0) = app.paywall4.PaywallFragment shows; a fetched config's
 * layout_variant/option picks the others. Billing is the Play Store stand-in: prices from its
 * catalog ($4.99 a month, $29.99 a year), a purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallHostActivityTest {
    private val application = RuntimeEnvironment.getApplication()
    private lateinit var dashboard: Dashboard

    @Before
    fun setUp() {
        // The SDK an earlier test's application set up at its start: this application sets up its own.
        BelsaRen.resetForTests()
        // A validated Wi-Fi connection: the paywall is shown only online.
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the currently active network, so any query on that
        // network reports Wi-Fi, internet and validated.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Process-wide holders outlive each test's application: start them over.
        com.bumptech.glide.lastClickTime = 0L
        // If an AdsManager instance survives from an earlier application, it is pointed at this
        // application's default preferences; when instance is null, nothing happens.
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(application)
        // These keys are applied before the Dashboard is built, so they are already present when
        // it is created.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("langCode", "en").putBoolean("selectLang", true).putBoolean("treamCondition", true).apply()
        // setup() runs create, start and resume, and visible() makes the window visible so clicks
        // on its views are handled.
        dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().visible().get()
        // The remote config routes the main paywall to the in-app purchase SDK.
        dashboard.remoteConfig.mainPaywall = MainPaywall(iap_sdk = true)
        // The SDK as the app's start builds it; its config fetch settles (on the bundled config:
        // no remote value) before a test stores a fetched config of its own.
        (application as obraro.liveearthcam.livestreetview.Koin).initSdk()
        var waited = 0
        // Waits up to 80 one-second idles for ConfigSourceStore to leave Pending, so a config
        // stored later by fetchConfig is not replaced by the start-up fetch. After 80 rounds,
        // setUp continues anyway.
        while (paywall3.ConfigSourceStore.current() == paywall3.Pending && waited++ < 80) idle(1)
    }

    // The app's Koin outlives each test's application: stop it so the next test's application starts its own.
    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    // Billing answers on background threads: let them run between main-looper seconds.
    private fun idle(seconds: Int = 3) = repeat(seconds) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The Dashboard's drawer "Premium" item; the host activity started from the intent it sends. */
    private fun openMainPaywall(): Triple<Intent, PaywallHostActivity, app.paywall5.PaywallFragment<*>> {
        dashboard.findViewById<View>(obraro.liveearthcam.livestreetview.R.id.clPremium).performClick()
        idle()
        // nextStartedActivity takes the start that the premium click recorded and removes it, so
        // the next call sees the next start.
        val intent = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, intent).setup().get()
        idle()
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<app.paywall5.PaywallFragment<*>>().single()
        return Triple(intent, host, fragment)
    }

    @Test
    fun bundledConfigPaywallShowsPricedPlansAPlanCanBePickedAndBuyEndsUnpaid() {
        val (_, host, fragment) = openMainPaywall()
        val paywall = fragment as app.paywall4.PaywallFragment
        val cards = paywall.binding.packagesSection
        val shown = texts(cards)
        // The whole text list is the failure message, so a failure shows what the cards held. Both
        // catalog prices must appear somewhere under packagesSection.
        assertTrue(shown.toString(), shown.any { "$4.99" in it } && shown.any { "$29.99" in it })

        // The monthly card is the first child of packagesSection that has any text containing
        // $4.99.
        val monthly = (0 until cards.childCount).map { cards.getChildAt(it) }.first { card -> texts(card).any { "$4.99" in it } }
        monthly.performClick()
        idle(1)
        // $4.99 is month_sub's catalog price, so selecting that card must select month_sub.
        assertEquals("month_sub", paywall.selectedProductId())

        paywall.binding.btnPrimaryCta.performClick()
        idle()
        // The purchase ends unpaid, so the host stays open and the user is still not premium.
        assertFalse(host.isFinishing)
        assertFalse(BelsaRen.isPremiumUser(application))
    }

    @Test
    fun closeEndsTheFlowDismissedAndTheDashboardCanOpenItAgain() {
        val (intent, host, fragment) = openMainPaywall()
        idle(10)
        (fragment as app.paywall4.PaywallFragment).binding.btnClose.performClick()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(PaywallHostActivity.RESULT_DISMISSED, shadowOf(host).resultCode)
        assertFalse(BelsaRen.isPremiumUser(application))

        // The result goes back to the Dashboard, which lets its premium item open the paywall again.
        shadowOf(dashboard).receiveResult(intent, PaywallHostActivity.RESULT_DISMISSED, null)
        idle()
        assertFalse(dashboard.isPaywallShowing)
    }

    /**
     * Builds a config with month_sub and yearly_sub (yearly highlighted) and the given variant
     * pair, then stores the parsed ConfigModel together with its raw JSON. extra is placed just
     * before "variant", so it must end with a comma. For example, "display":2, gives
     * ..."display":2, "variant":{...}.
     */
    private fun fetchConfig(layoutVariant: Int, option: Int, extra: String = "") {
        val json = """{"main_paywall_screen":{"plan_ids":[{"id":"month_sub","type":"sub"},{"id":"yearly_sub","type":"sub","highlight":true}],
            $extra "variant":{"layout_variant":$layoutVariant,"option":$option}}}"""
        application.saveConfigPair(SdkGson.fromJson(json, ConfigModel::class.java), json)
    }

    @Test
    fun aMainPaywallHeldBackByItsDisplayFrequencyEndsNotShownAndTheDashboardCanAskAgain() {
        // With display set to 2, the host finishes straight away with RESULT_NOT_SHOWN and the
        // reason FrequencyCapped, and no paywall fragment is looked for.
        fetchConfig(1, 1, """"display":2,""")
        dashboard.findViewById<View>(obraro.liveearthcam.livestreetview.R.id.clPremium).performClick()
        idle()
        val intent = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, intent).setup().get()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(PaywallHostActivity.RESULT_NOT_SHOWN, shadowOf(host).resultCode)
        // The result intent carries EXTRA_NOT_SHOWN_REASON, and this same intent is handed to the
        // Dashboard below.
        val result = shadowOf(host).resultIntent
        assertEquals("FrequencyCapped", result.getStringExtra(PaywallHostActivity.EXTRA_NOT_SHOWN_REASON))

        shadowOf(dashboard).receiveResult(intent, PaywallHostActivity.RESULT_NOT_SHOWN, result)
        idle()
        assertFalse(dashboard.isPaywallShowing)
    }

    @Test
    fun closingWithADiscountScreenConfiguredShowsTheDiscountInTheHostThenEnds() {
        // The discount plan is priced below the yearly plan it is compared with.
        StandInPlayStore.setPrice("yearly_discount", StandInPlayStore.Price(14_990_000L, billingPeriod = "P1Y"))
        // With display true, closing the main paywall shows ads.DiscountFragment inside the same
        // host instead of finishing it.
        fetchConfig(1, 1, """"discount_screen":{"display":true,"plan_id":"yearly_discount","compare_plan_id":"yearly_sub"},""")
        val (_, host, fragment) = openMainPaywall()
        idle(10)
        (fragment as app.paywall4.PaywallFragment).binding.btnClose.performClick()
        idle()
        assertFalse(host.isFinishing)
        val discount = host.supportFragmentManager.fragments.filterIsInstance<ads.DiscountFragment>().single()

        // Closing the discount screen is what ends the host, and the result is still
        // RESULT_DISMISSED.
        discount.requireView().findViewById<View>(app.resources.PaywallIds.iv_close).performClick()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(PaywallHostActivity.RESULT_DISMISSED, shadowOf(host).resultCode)
    }

    @Test
    fun restoreFindsNothingUnpaidAndEndsPurchasedForAnOwnedPlan() {
        // Layout 3 option 2 selects app.paywall7.DefaultCardStyle, and here its tvCancel footer
        // runs the restore.
        fetchConfig(3, 2)
        val (_, host, fragment) = openMainPaywall()
        val footer = (fragment as app.paywall7.DefaultCardStyle).binding.tvCancel
        footer.performClick()
        idle()
        // With nothing owned, the restore shows the paywall_restore_nothing_found toast and the
        // host stays open.
        assertEquals(application.getString(R.string.paywall_restore_nothing_found), ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)

        // After yearly_sub is granted, the second restore finds an owned plan and finishes the
        // host with RESULT_PURCHASED.
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        footer.performClick()
        idle()
        assertEquals(PaywallHostActivity.RESULT_PURCHASED, shadowOf(host).resultCode)
        assertTrue(host.isFinishing)
    }

    @Test
    fun eachLayoutVariantAFetchedConfigPicksShowsItsPricedPlans() {
        // Each (layout_variant, option) pair maps to the fragment class the host must show for
        // that pair.
        val picks = mapOf(
            (1 to 1) to app.paywall4.PaywallFragment::class, (1 to 2) to app.paywall4.TrialPaywallFragment::class,
            (1 to 3) to app.paywall4.FreeTrialPaywallFragment::class, (1 to 4) to app.paywall4.FreeTrialValuePropFragment::class,
            (1 to 5) to app.paywall4.MultiPlanPaywallFragment::class, (1 to 6) to app.paywall4.PaywallFragment2::class,
            (2 to 1) to app.paywall4.PaywallFragment3::class, (2 to 2) to belmeren.TrialImageTextFragment::class,
            (3 to 1) to app.paywall7.PaywallFragment::class, (3 to 2) to app.paywall7.DefaultCardStyle::class,
            (4 to 1) to paywall2.SurfaceFragmentJE::class, (4 to 2) to paywall2.PaywallFragment::class,
            (5 to 1) to app.paywall7.PaywallFragment3::class, (5 to 2) to app.paywall7.PaywallFragment2::class,
        )
        // Each round stores a new config, opens the paywall and checks its class and prices. It
        // then finishes the host and hands back RESULT_DISMISSED, so the Dashboard can open the
        // next pair.
        for ((pick, expected) in picks) {
            fetchConfig(pick.first, pick.second)
            val (intent, host, fragment) = openMainPaywall()
            assertEquals("$pick", expected, fragment::class)
            // "$" matches any dollar amount, so this only shows that some price was rendered in
            // the fragment.
            assertTrue("$pick: ${texts(fragment.requireView())}", texts(fragment.requireView()).any { "$" in it })
            host.finish()
            shadowOf(dashboard).receiveResult(intent, PaywallHostActivity.RESULT_DISMISSED, null)
            idle(1)
        }
    }

    /** A purchase that ends the paywall opened from the Dashboard makes the Dashboard premium. */
    @Test
    fun aPurchaseEndingThePaywallMakesTheDashboardPremium() {
        // The plan is granted before the paywall opens, so restorePurchases finds it and the host
        // ends with RESULT_PURCHASED.
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        val (intent, host, fragment) = openMainPaywall()
        (fragment as app.paywall4.PaywallFragment).restorePurchases()
        idle()
        assertEquals(PaywallHostActivity.RESULT_PURCHASED, shadowOf(host).resultCode)

        shadowOf(dashboard).receiveResult(intent, PaywallHostActivity.RESULT_PURCHASED, null)
        idle()
        // Handing RESULT_PURCHASED back to the Dashboard must turn isPremiumUser on.
        assertTrue(dashboard.isPremiumUser)
    }
}

/** Every text shown under [v], depth first. */
internal fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
