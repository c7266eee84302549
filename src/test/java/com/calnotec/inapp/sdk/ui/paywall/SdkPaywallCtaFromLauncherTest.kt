/*
 * Runs once for each layout in layouts(), 3 and 5, serving a copy of sdk-plans.json whose
 * layout_variant is that value, with all three plans priced in euros. The test launches to the
 * Dashboard, taps the premium icon and waits until ConfigSourceStore reaches RemoteSource. It then
 * builds PaywallHostActivity from the recorded intent, picks the weekly card and presses the CTA
 * with weekly_sub already granted. The host must end with RESULT_PURCHASED, and once the Dashboard
 * receives that result it must be premium.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.view.View
import android.view.ViewGroup
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.idleSeconds
import obraro.liveearthcam.livestreetview.ui.activities.launchToDashboard
import obraro.liveearthcam.livestreetview.ui.activities.resetAfterRemoteConfigRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import paywall3.ConfigSourceStore
import paywall3.RemoteSource
import java.io.File

/**
 * The app started from the launcher while the Remote Config stand-in serves src/test/resources/remoteconfig/sdk-plans.json
 * (weekly_sub, yearly_sub highlighted with a 3-day trial, lifetime_pro), its main paywall on layout [layout] option 1.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class SdkPaywallCtaFromLauncherTest(private val layout: Int) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "layout {0}/1")
        fun layouts() = listOf(arrayOf<Any>(3), arrayOf<Any>(5))
    }

    @Before
    fun setUp() {
        BelsaRen.resetForTests()
        // The copy goes to a temp file so the resource itself is never changed. deleteOnExit
        // removes the file when the JVM ends.
        val served = File.createTempFile("sdk-plans", ".json").apply { deleteOnExit() }
        served.writeText(javaClass.getResource("/remoteconfig/sdk-plans.json")!!.readText()
            .replace("\"layout_variant\": 3", "\"layout_variant\": $layout"))
        System.setProperty(FirebaseRemoteConfig.SETTING, served.path)
        StandInPlayStore.setPrice("weekly_sub", StandInPlayStore.Price(1_990_000, "EUR", "P1W"))
        // The fourth argument, P3D, gives yearly_sub its trial. lifetime_pro is given no billing
        // period.
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(24_000_000, "EUR", "P1Y", "P3D"))
        StandInPlayStore.setPrice("lifetime_pro", StandInPlayStore.Price(12_500_000, "EUR"))
    }

    @After
    fun tearDown() = resetAfterRemoteConfigRun()

    @Test
    fun theWeeklyCardThenTheCtaBuysWeeklyAndTheDashboardTurnsPremium() {
        val dashboard = launchToDashboard()
        dashboard.findViewById<View>(R.id.premiumIcon).performClick()
        var waited = 0
        // The premium click comes before the wait. Up to 100 rounds of a 100 ms sleep plus one
        // simulated second run until the served config is the active source, and only then is the
        // recorded start taken.
        while (ConfigSourceStore.current() != RemoteSource && waited++ < 100) { Thread.sleep(100); idleSeconds(1) }
        val open = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, open).setup().get()
        idleSeconds(3)
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<app.paywall5.PaywallFragment<*>>().single()
        val cards = fragment.requireView().findViewById<ViewGroup>(PaywallIds.packagesSection)
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { card -> texts(card).any { "1.99" in it } }.performClick()
        idleSeconds(1)
        assertEquals("weekly_sub", fragment.selectedProductId())

        // The store's side of a purchase that goes through: weekly_sub is paid in the Play sheet.
        StandInPlayStore.grantPurchase("weekly_sub", BillingClient.ProductType.SUBS)
        // On these layouts the CTA is btnStartTrial. With weekly_sub already granted, the purchase
        // goes through and the host ends with RESULT_PURCHASED.
        fragment.requireView().findViewById<View>(PaywallIds.btnStartTrial).performClick()
        idleSeconds(3)
        assertEquals(PaywallHostActivity.RESULT_PURCHASED, shadowOf(host).resultCode)
        shadowOf(dashboard).receiveResult(open, PaywallHostActivity.RESULT_PURCHASED, null)
        idleSeconds(2)
        assertTrue(dashboard.isPremiumUser)
    }
}
