/*
 * Starts the app from launch while Firebase Remote Config reads the JSON file named by a system
 * property, then checks what that config turns on. That covers the premium icon setting up the
 * BelsaRen SDK and its paywall host, the SDK's floating timer on the Dashboard, the discount offer
 * on return from a tool, and the exit offer on back together with its purchase. setUp resets the
 * SDK singleton and sets the property before any launch, and tearDown calls
 * resetAfterRemoteConfigRun. The SDK fetches on its own threads, so tests that need its served
 * config poll with real sleeps plus idleSeconds. They give up after 100 rounds, about ten seconds
 * of sleeping.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.DiscountPopupDialog
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import org.robolectric.shadows.ShadowDialog
import paywall3.ConfigSourceStore
import paywall3.RemoteSource
import java.io.File

/**
 * The app started from the launcher while the Remote Config stand-in serves src/test/resources/remoteconfig/iap-offers.json
 * (README: a run chooses its remote config): `iap_strategy_2025_release` routes the main paywall to the in-app SDK and
 * turns on the exit dialog with a 50% discount and the offers on return (the 30% one after one tool, the 50% one after
 * two); `in_app_purchase_release` is the SDK's own config (layout 3, option 2) with the Dashboard's floating timer.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFromLauncherTest {
    @Before
    fun setUp() {
        // The SDK an earlier test's application set up at its start: this application sets up its own.
        BelsaRen.resetForTests()
        // Set in every test because tearDown runs after each one; it has to be in place before the
        // launch reads the config.
        System.setProperty(FirebaseRemoteConfig.SETTING, File(javaClass.getResource("/remoteconfig/iap-offers.json")!!.toURI()).path)
    }

    @After
    fun tearDown() {
        resetAfterRemoteConfigRun()
    }

    @Test
    fun thePremiumIconSetsUpTheSdkWhosePaywallShowsTheServedLayout() {
        val dashboard = launchToDashboard()
        // The tap sets up the SDK and starts its paywall host.
        dashboard.findViewById<View>(R.id.premiumIcon).performClick()
        var waited = 0
        // The SDK's config fetch runs on its own threads, a second after the set-up.
        while (ConfigSourceStore.current() != RemoteSource && waited++ < 100) { Thread.sleep(100); idleSeconds(1) }
        // The served main paywall lists two plans, so the SDK is now using the served config.
        assertEquals(listOf("month_sub", "yearly_sub"), BelsaRen.getInstance().getConfig()!!.mainPaywall.planIds.map { it.id })

        val open = shadowOf(dashboard).nextStartedActivity
        assertEquals(PaywallHostActivity::class.java.name, open?.component?.className)
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, open).setup().get()
        idleSeconds(3)
        // The DefaultCardStyle fragment is the layout the served config selects.
        assertTrue(host.supportFragmentManager.fragments.any { it is app.paywall7.DefaultCardStyle })
    }

    /**
     * On a phone the splash lasts seconds: by the Dashboard, the SDK set up at start has fetched its served config
     * (on its own threads, a second after the set-up; the served main paywall has two plans, the bundled one three).
     */
    private fun launchToDashboardWithTheSdksConfig(): Dashboard {
        var waited = 0
        // getInstanceOrNull returns null until the SDK is set up, and the bundled config has three
        // plans, so only the served config ends the loop.
        while (BelsaRen.getInstanceOrNull()?.getConfig()?.mainPaywall?.planIds?.size != 2 && waited++ < 100) { Thread.sleep(100); idleSeconds(1) }
        return launchToDashboard()
    }

    /**
     * Finds the timer by its tag under the content view; this is null when the SDK added none.
     */
    private fun floatingTimer(dashboard: Dashboard): View? =
        dashboard.findViewById<ViewGroup>(android.R.id.content).findViewWithTag("iap_sdk_floating_timer_view")

    @Test
    fun theFirstDashboardShowsTheServedFloatingTimer() {
        val timer = floatingTimer(launchToDashboardWithTheSdksConfig())
        assertEquals(View.VISIBLE, timer?.visibility)
        // Only "09m" is compared, since the seconds keep ticking.
        assertEquals("09m", timer!!.findViewById<TextView>(PaywallIds.floatingTimer).text.toString().take(3))
    }

    @Test
    fun theFloatingTimerStandsAtTheDashboardsRightEdgeAndATapOpensItsPopup() {
        // The store prices the timer's offer (year_off) below its compare plan (yearly_sub), so its popup opens.
        StandInPlayStore.setPrice("year_off", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        val dashboard = launchToDashboardWithTheSdksConfig()
        val timer = floatingTimer(dashboard)!!
        val content = timer.parent as View
        // The timer's x is the content width minus its own width, so its right edge sits on the
        // Dashboard's right edge.
        assertEquals((content.width - timer.width).toFloat(), timer.x)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point (5, 5), 50 ms apart, make a tap and not a drag.
        timer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        timer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idleSeconds(1)
        // The popup is found by its fragment tag on the Dashboard.
        assertTrue(dashboard.supportFragmentManager.findFragmentByTag("discount_popup_banner") is DiscountPopupDialog)
    }

    @Test
    fun backFromAToolOpenedOnTheDashboardShowsTheServedDiscountOffer() {
        val dashboard = launchToDashboard()
        dashboard.findViewById<View>(R.id.cnCountries).performClick()
        val tool = Robolectric.buildActivity(CountryInformationActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        // The Dashboard is paused and resumed by hand around the tool, as when the tool covers it;
        // the offer comes on that resume.
        getInstrumentation().callActivityOnPause(dashboard)
        tool.setup().get().onBackPressedDispatcher.onBackPressed()
        getInstrumentation().callActivityOnResume(dashboard)
        idleSeconds(2)
        // One tool opened: the count reaches the config's iap_feature_30, the 30% offer.
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        // The offer dialog shows the percentage alone, unlike the exit offer's "50% OFF".
        assertEquals("30", offer.findViewById<TextView>(R.id.tvOff).text.toString())
    }

    @Test
    fun theExitOffersPurchaseBuysItsProductAndMakesTheAppPremium() {
        val dashboard = launchToDashboard()
        dashboard.onBackPressedDispatcher.onBackPressed()
        idleSeconds(2)
        // The store's side of a purchase that goes through: the 50% yearly offer is bought.
        StandInPlayStore.grantPurchase("year_off", BillingClient.ProductType.SUBS)
        // The purchase button of the exit offer that back opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPurchase).performClick()
        idleSeconds(2)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("isPremium", false))
        // After the purchase the Dashboard is started again.
        assertEquals(Dashboard::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
    }

    @Test
    fun backOnTheDashboardOffersTheServedExitDiscount() {
        val dashboard = launchToDashboard()
        dashboard.onBackPressedDispatcher.onBackPressed()
        idleSeconds(2)
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        assertEquals("50% OFF", offer.findViewById<TextView>(R.id.tvOff).text.toString())
    }
}
