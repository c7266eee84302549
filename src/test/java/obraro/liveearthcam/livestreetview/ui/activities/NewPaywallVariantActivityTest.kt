/*
 * Opens NewPaywallVariantActivity with from_dashboard set, then idles the main looper so the
 * product query's results are delivered before the screen is checked. It covers the loaded plans,
 * the highlighted plan that decides which product the button buys, buying, restoring and closing,
 * and a restore whose result travels back to the Dashboard. Purchases come from StandInPlayStore,
 * which a test grants before tapping restore. The last test also points Firebase Remote Config at
 * a JSON file through a system property. After each test, tearDown hands cleanup to
 * resetAfterRemoteConfigRun.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import app.dashboard.pricing.RemoteConfigRepository
import app.resources.BelsaRen
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The variant paywall under the app's own Koin, as the Dashboard opens it, against the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewPaywallVariantActivityTest {
    /**
     * A getter rather than a stored value, so each access returns the application of the test that
     * is running now.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        resetAfterRemoteConfigRun()
    }

    /**
     * Each call builds a new activity, so settings changed between calls are read afresh.
     */
    private fun open() = Robolectric.buildActivity(NewPaywallVariantActivity::class.java,
        Intent(context, NewPaywallVariantActivity::class.java).putExtra("from_dashboard", true)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun plansLoadBuyEndsUnpaidRestoreFindsNothingAndCloseCancels() {
        val activity = open()
        // single fails if the loaded items hold no month_sub or more than one.
        val monthly = activity.pendingItems!!.map { it as ProductDetails }.single { it.productId == "month_sub" }
        // The last pricing phase is the plan's recurring price. Only its first character, the
        // currency sign, is pinned, not the amount.
        assertEquals("$", monthly.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.last().formattedPrice.take(1))
        assertEquals("Continue", activity.binding.btnGetIt.text.toString())
        assertEquals(View.VISIBLE, activity.binding.btnCross.visibility)

        // Nothing is granted in the store, so the buy flow ends unpaid and the restore that
        // follows finds no purchase.
        activity.binding.btnGetIt.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.tvRestore.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no purchase found, the screen stays open and isPremium stays false.
        assertFalse(activity.isFinishing)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))

        // Closing finishes the screen with RESULT_CANCELED, so the caller sees no purchase.
        activity.binding.btnCross.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun theHighlightedPlanPicksTheProductTheButtonBuys() {
        // With no served highlight, the button buys the yearly product.
        assertEquals("yearly_sub", open().productId)
        // Changes mainPaywall on the RemoteConfigRepository singleton from Koin; the next open
        // reads it, and "weekly" selects weekly_main_sub.
        org.koin.core.context.GlobalContext.get().get<RemoteConfigRepository>().mainPaywall =
            obraro.liveearthcam.livestreetview.data.response.MainPaywall(main_paywall_screen_highlighted_plan = "weekly")
        assertEquals("weekly_main_sub", open().productId)
    }

    @Test
    fun anOwnedPurchaseFoundOnRestoreClosesTheScreenWithOk() {
        val activity = open()
        // Granted after the screen has loaded, so only the restore tap can find it.
        StandInPlayStore.grantPurchase("month_sub", BillingClient.ProductType.SUBS)
        activity.binding.tvRestore.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aRestoreOnTheVariantOpenedFromTheDashboardMakesTheDashboardPremium() {
        // src/test/resources/remoteconfig/variant-paywall.json: main_paywall_variant 1, the SDK's paywall off.
        System.setProperty(FirebaseRemoteConfig.SETTING, File(javaClass.getResource("/remoteconfig/variant-paywall.json")!!.toURI()).path)
        val dashboard = launchToDashboard()
        dashboard.findViewById<View>(R.id.premiumIcon).performClick()
        idleSeconds(1)
        // With this config, the premium icon starts the variant paywall and not the SDK's.
        val open = shadowOf(dashboard).nextStartedActivity
        assertEquals(NewPaywallVariantActivity::class.java.name, open?.component?.className)
        val paywall = Robolectric.buildActivity(NewPaywallVariantActivity::class.java, open).setup().get()
        // The store's side of an owned subscription, found by the restore below.
        StandInPlayStore.grantPurchase("month_sub", BillingClient.ProductType.SUBS)
        paywall.binding.tvRestore.performClick()
        idleSeconds(1)
        // Hands the paywall's result to the Dashboard as the system would on return; without it
        // the Dashboard never learns of the restore.
        shadowOf(dashboard).receiveResult(open, shadowOf(paywall).resultCode, shadowOf(paywall).resultIntent)
        idleSeconds(1)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPremium", false))
        // The premium Dashboard hides its premium icon.
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.premiumIcon).visibility)
    }
}
