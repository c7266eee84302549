/*
 * Drives PremiumActivity under the app's Koin, with StandInPlayStore supplying prices and owned
 * purchases. It checks that set prices appear on the plan rows, that a chosen plan leads to the
 * purchase step in FragmentContainerActivity, and the restore, close and back outcomes. Some tests
 * build the intent directly, with extras that select splash or trial behavior. Others start from
 * launchToDashboard and openFrom, so the intent is the one the app builds. Robolectric does not
 * return activity results by itself, so results are passed back by hand with receiveResult.
 * tearDown stops Koin and resets the store after every test.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The premium screen under the app's own Koin, opened as the Dashboard's drawer premium item opens it (plain intent), against the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app's Koin lives in a static context that outlasts the test's application: stop it so the next
    // test's application can start its own.
    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward; delayed
     * work needs idleSeconds.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun plansAndPricesBuyEndsUnpaidRestoreFindsNothingAndCloseCancels() {
        // Amounts are in micros, as in Play Billing: 4_990_000 / 1_000_000 = 4.99, shown as
        // "$4.99". The third argument is the billing period.
        StandInPlayStore.setPrice("month_sub", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(29_990_000, "USD", "P1Y"))
        // No billing period, because remove_ads is a one-time product.
        StandInPlayStore.setPrice("remove_ads", StandInPlayStore.Price(9_990_000, "USD"))
        val activity = Robolectric.buildActivity(PremiumActivity::class.java,
            Intent(context, PremiumActivity::class.java)).setup().get()
        idle()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.standardPlansLayout.visibility)
        assertEquals("$4.99", b.monthlyPrice.text.toString())
        assertEquals("$29.99", b.yearlyPrice.text.toString())
        assertEquals("$9.99", b.thirdPrice.text.toString())

        // Buy: the yearly plan goes to the purchase step, whose flow the store ends unpaid.
        b.yearlyPlanLayout.performClick()
        // Continue on the selected yearly plan starts the purchase step with planType "yearly".
        b.continueButton.performClick()
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals("yearly", buy.getStringExtra("planType"))
        // The store grants nothing, so the step's flow ends with RESULT_CANCELED and the app stays
        // free.
        val step = Robolectric.buildActivity(FragmentContainerActivity::class.java, buy).setup().get()
        idle()
        assertTrue(step.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step).resultCode)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))

        b.restoreButton.performClick()
        idle()
        // A restore that finds nothing leaves the screen open.
        assertFalse(activity.isFinishing)

        b.closeButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun theTrialPlansShowOnlyOnTheFirstTrialOpenFromSplash() {
        // A P3D free trial period is shown as "Days free trial: 3".
        StandInPlayStore.setPrice("month_sub", StandInPlayStore.Price(4_990_000, "USD", "P1M", freeTrialPeriod = "P3D"))
        // Builds a new activity on each call, with the extras of a trial open from the splash.
        fun open() = Robolectric.buildActivity(PremiumActivity::class.java, Intent(context, PremiumActivity::class.java)
            .putExtra("from_splash", true).putExtra("is_trial", true)).setup().get().also { idle() }
        val first = open()
        assertEquals(View.VISIBLE, first.binding.trialPlansLayout.visibility)
        assertEquals("Days free trial: 3", first.binding.trialLabel.text.toString())
        // The second trial open in the same application hides the trial plans, so the first open
        // is recorded somewhere that outlives the activity.
        assertEquals(View.GONE, open().binding.trialPlansLayout.visibility)
    }

    @Test
    fun backOnTheSplashPaywallWhoseInterstitialNeverFillsOpensTheDashboard() {
        // Preset before the activity starts; with them set, the back press below ends at the
        // Dashboard.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("treamCondition", true).putBoolean("selectLang", true).apply()
        val activity = Robolectric.buildActivity(PremiumActivity::class.java, Intent(context, PremiumActivity::class.java)
            .putExtra("from_splash", true)).setup().get()
        idle()
        // Makes back go through the interstitial path; no interstitial fills here, so the screen
        // falls through to the Dashboard.
        activity.viewModel.interstitialAfterPaywallSplash = true
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(Dashboard::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChosenPlanKindIsKeptForTheDashboardsDiscountOffer() {
        val activity = Robolectric.buildActivity(PremiumActivity::class.java, Intent(context, PremiumActivity::class.java)).setup().get()
        activity.binding.yearlyPlanLayout.performClick()
        // Read back right after the click with no idle, so the flag is written at once.
        assertFalse(activity.viewModel.roomDatabase.getBoolean("is_month_selected"))
        activity.binding.monthlyPlanLayout.performClick()
        assertTrue(activity.viewModel.roomDatabase.getBoolean("is_month_selected"))
    }

    /** The Dashboard's tool card or premium icon (by [id]) opens the premium screen, started from that intent. */
    private fun openFrom(dashboard: Dashboard, id: Int): PremiumActivity {
        // idleSeconds lets the Dashboard's delayed click handling post the start.
        dashboard.findViewById<View>(id).performClick()
        idleSeconds(1)
        val open = shadowOf(dashboard).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, open?.component?.className)
        // Two seconds of idling after setup let the prices load before the caller touches the
        // screen.
        return Robolectric.buildActivity(PremiumActivity::class.java, open).setup().get().also { idleSeconds(2) }
    }

    @Test
    fun restoreOfAnOwnedSubscriptionMakesTheAppPremiumAndTheSpeedometerOpens() {
        val premium = openFrom(launchToDashboard(), R.id.premiumIcon)
        // Granted after the screen opens, so only the restore finds it.
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        premium.binding.restoreButton.performClick()
        idleSeconds(2)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))

        // The success step starts the Dashboard anew: no premium icon, and the speedometer card opens the meter.
        val next = shadowOf(premium).nextStartedActivity
        assertEquals(Dashboard::class.java.name, next?.component?.className)
        // visible() attaches the window so the card click below is dispatched.
        val dashboard = Robolectric.buildActivity(Dashboard::class.java, next).setup().visible().get()
        idleSeconds(2)
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.premiumIcon).visibility)
        dashboard.findViewById<View>(R.id.cnSpeedometer).performClick()
        idleSeconds(1)
        assertEquals(SpeedMeterActivity::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPlanBoughtOnTheSpeedometersPaywallEndsInTheSuccessStepAndOpensTheSpeedometer() {
        val premium = openFrom(launchToDashboard(), R.id.cnSpeedometer)
        // The speedometer card's intent marks this screen as opened from the Dashboard, which
        // decides where a purchase leads.
        assertTrue(premium.fromDashboard)
        // The store's side of a purchase that goes through: the flow finds the plan bought.
        StandInPlayStore.grantPurchase("month_sub", BillingClient.ProductType.SUBS)
        premium.binding.continueButton.performClick()
        // Started for a result, so the purchase step's outcome comes back to this screen.
        val buy = shadowOf(premium).nextStartedActivityForResult
        assertEquals(FragmentContainerActivity::class.java.name, buy.intent.component?.className)
        val step = Robolectric.buildActivity(FragmentContainerActivity::class.java, buy.intent).setup().get()
        idleSeconds(2)
        assertEquals(Activity.RESULT_OK, shadowOf(step).resultCode)

        // Delivering RESULT_OK makes the screen open SpeedMeterActivity and finish.
        shadowOf(premium).receiveResult(buy.intent, shadowOf(step).resultCode, shadowOf(step).resultIntent)
        assertEquals(SpeedMeterActivity::class.java.name, shadowOf(premium).nextStartedActivity?.component?.className)
        assertTrue(premium.isFinishing)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))
    }
}
