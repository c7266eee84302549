/*
 * Starts the app from the launcher with FirebaseRemoteConfig serving the sdk-plans.json resource.
 * The test taps the Dashboard's floating timer and finds the full-screen discount dialog it opens.
 * With year_off already granted, pressing the claim button must remove the dialog and add a
 * Purchased outcome to the timer's events replay cache. setUp resets BelsaRen before pointing the
 * config property at the file, and tearDown clears the state the run leaves behind.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import ads.DiscountFullscreenBannerDialog
import app.paywall.state.FloatingTimerView
import app.resources.BelsaRen
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.ui.activities.idleSeconds
import obraro.liveearthcam.livestreetview.ui.activities.launchToDashboard
import obraro.liveearthcam.livestreetview.ui.activities.resetAfterRemoteConfigRun
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paywall3.MonetizationOutcome
import paywall3.SurfaceEvent
import java.io.File

/**
 * The app started from the launcher while the Remote Config stand-in serves src/test/resources/remoteconfig/sdk-plans.json:
 * the Dashboard's floating timer opens the SDK's full-screen discount (year_off against yearly_sub).
 */
@RunWith(RobolectricTestRunner::class)
class DiscountFullscreenBannerFromLauncherTest {
    @Before
    fun setUp() {
        BelsaRen.resetForTests()
        // The resource is turned into a file path for the property, and this happens before
        // launchToDashboard starts the app, so the app sees the file from its first fetch.
        System.setProperty(FirebaseRemoteConfig.SETTING, File(javaClass.getResource("/remoteconfig/sdk-plans.json")!!.toURI()).path)
        // No currency is passed, so the currency comes from Price's default.
        StandInPlayStore.setPrice("year_off", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
    }

    @After
    fun tearDown() = resetAfterRemoteConfigRun()

    @Test
    fun itsCtaWithThePlanOwnedClosesTheDialogAndReportsPurchased() {
        // The SDK set up at start fetches its served config (weekly_sub first) before the Dashboard.
        var waited = 0
        // Polls for up to 100 rounds, each sleeping 100 ms and idling one simulated second, until
        // the SDK's main paywall lists weekly_sub first, which shows the served config has
        // arrived. If that never happens, the test carries on after the last round.
        while (BelsaRen.getInstanceOrNull()?.getConfig()?.mainPaywall?.planIds?.firstOrNull()?.id != "weekly_sub" && waited++ < 100) { Thread.sleep(100); idleSeconds(1) }
        val dashboard = launchToDashboard()
        val timer = dashboard.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<FloatingTimerView>("iap_sdk_floating_timer_view")
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP 50 ms later at the same point, dispatched straight to the timer view,
        // make up a single tap.
        timer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        timer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idleSeconds(2)
        val dialog = dashboard.supportFragmentManager.findFragmentByTag(DiscountFullscreenBannerDialog.TAG) as DiscountFullscreenBannerDialog

        // The grant comes before the click, so the store already reports year_off as owned when
        // the CTA runs.
        StandInPlayStore.grantPurchase("year_off", BillingClient.ProductType.SUBS)
        dialog.requireView().findViewById<View>(inapp.R.id.claimOfferBtn).performClick()
        idleSeconds(2)
        assertFalse(dialog.isAdded)
        assertTrue(timer.events.replayCache.any { it is SurfaceEvent.Outcome && it.outcome is MonetizationOutcome.Purchased })
    }
}
