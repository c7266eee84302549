/*
 * Shows the remove-ads popup on a plain activity from a fetched remove_ads block. It checks the
 * split headline, the price and the CTA label, then a purchase attempt both ways. With nothing
 * granted, the popup stays and the caller's callback runs only on close. With a purchase granted
 * first, the click ends paid and the popup is removed.
 */
package ads

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.stopKoin

/**
 * The remove-ads popup as the Dashboard shows it half a second after start (DashboardJob kind 22:
 * BelsaRen.showRemoveAdsPopup): the fetched config's remove_ads block picks the plan and popup
 * variant 2; the stand-in store prices it, buying ends unpaid, close hands on to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsPopupTest {
    /**
     * Shared by both test methods; setUp and tearDown reset what outlives it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    @Test
    fun removeAdsPopupShowsThePricedPlanBuyEndsUnpaidAndCloseHandsOn() {
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "remove_ads": {"plan_id": "remove_ads", "variant": {"layout_variant": 2, "headline_text": "Remove ADS now", "cta_button_text": "Remove ads"}}}""")
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Counts calls of the callback: it must stay 0 while the popup is open and become 1 only
        // on close.
        var handedOn = 0
        BelsaRen.showRemoveAdsPopup(dashboard) { handedOn++ }
        idle(2)

        // The cast fails the test if no RemoveAdsDialog sits under that tag after two idled
        // seconds.
        val popup = dashboard.supportFragmentManager.findFragmentByTag(RemoveAdsDialog.TAG) as RemoveAdsDialog
        val root = popup.requireView()
        // The headline Remove ADS now comes back over two views: Remove in the yellow title and
        // ADS now in the white one.
        assertEquals(listOf("Remove", "ADS now"), listOf(PaywallIds.tvRemoveTitleYellow, PaywallIds.tvAdsTitleWhite).map { root.findViewById<TextView>(it).text.toString() })
        // No setPrice call is made for remove_ads, so $4.99 is what StandInPlayStore returns for
        // that id.
        assertEquals("$4.99", root.findViewById<TextView>(PaywallIds.tvPrice).text.toString())
        val cta = root.findViewById<TextView>(PaywallIds.claimOfferBtn)
        assertEquals("Remove ads", cta.text.toString())
        assertTrue(cta.isEnabled)

        cta.performClick()
        idle(2)
        // With no purchase granted, the flow ends unpaid: remove-ads is not owned, the popup is
        // still added and the callback has not run.
        assertFalse(BelsaRen.isRemoveAdsPurchased(app))
        assertTrue(popup.isAdded)
        assertEquals(0, handedOn)

        // Close removes the dialog from the fragment manager and runs the callback exactly once.
        root.findViewById<android.view.View>(PaywallIds.ivclose).performClick()
        idle()
        assertNull(dashboard.supportFragmentManager.findFragmentByTag(RemoveAdsDialog.TAG))
        assertEquals(1, handedOn)
    }
    @Test
    fun aCompletedPurchaseInThePopupEndsItPaid() {
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "remove_ads": {"plan_id": "remove_ads", "variant": {"layout_variant": 2}}}""")
        val dashboard = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BelsaRen.showRemoveAdsPopup(dashboard) { }
        idle(2)
        val popup = dashboard.supportFragmentManager.findFragmentByTag(RemoveAdsDialog.TAG) as RemoveAdsDialog

        // The store holds the purchase (a test's own call), so the flow ends paid: the popup closes.
        com.android.billingclient.api.StandInPlayStore.grantPurchase("remove_ads", com.android.billingclient.api.BillingClient.ProductType.INAPP)
        popup.requireView().findViewById<TextView>(PaywallIds.claimOfferBtn).performClick()
        idle(2)
        assertTrue(BelsaRen.isRemoveAdsPurchased(app))
        // A paid purchase removes the popup without any close click.
        assertNull(dashboard.supportFragmentManager.findFragmentByTag(RemoveAdsDialog.TAG))
    }
}
