package obraro.liveearthcam.livestreetview.ui.activities

import android.view.View
import android.widget.TextView
import app.resources.BelsaRen
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import paywall3.ConfigSourceStore
import paywall3.RemoteSource
import java.io.File

/**
 * The app started from the launcher while the Remote Config stand-in serves src/test/resources/remoteconfig/iap-offers.json
 * (README: a run chooses its remote config): `iap_strategy_2025_release` routes the main paywall to the in-app SDK and
 * turns on the exit dialog with a 50% discount; `in_app_purchase_release` is the SDK's own config (layout 3, option 2).
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFromLauncherTest {
    @Before
    fun setUp() {
        System.setProperty(FirebaseRemoteConfig.SETTING, File(javaClass.getResource("/remoteconfig/iap-offers.json")!!.toURI()).path)
    }

    @After
    fun tearDown() {
        // The stand-in's instance outlives the test's application: with no file it activates no values again.
        System.clearProperty(FirebaseRemoteConfig.SETTING)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    @Test
    fun thePremiumIconSetsUpTheSdkWhosePaywallShowsTheServedLayout() {
        val dashboard = launchToDashboard()
        dashboard.findViewById<View>(R.id.premiumIcon).performClick()
        var waited = 0
        // The SDK's config fetch runs on its own threads, a second after the set-up.
        while (ConfigSourceStore.current() != RemoteSource && waited++ < 100) { Thread.sleep(100); idleSeconds(1) }
        assertEquals(listOf("month_sub", "yearly_sub"), BelsaRen.getInstance().getConfig()!!.mainPaywall.planIds.map { it.id })

        val open = shadowOf(dashboard).nextStartedActivity
        assertEquals(PaywallHostActivity::class.java.name, open?.component?.className)
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, open).setup().get()
        idleSeconds(3)
        assertTrue(host.supportFragmentManager.fragments.any { it is app.paywall7.DefaultCardStyle })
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
