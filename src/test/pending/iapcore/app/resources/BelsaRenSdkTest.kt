package app.resources

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import app.config3.OwnershipStore
import app.paywall3.KoinLocator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.hm.admanagerx.isAdFreeUser
import com.hm.admanagerx.setPremium
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import obraro.liveearthcam.livestreetview.Koin
import paywall3.PurchaseAccessStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall3.IapTheme
import repository.ConfigRepository
import java.time.Duration

/**
 * The purchase SDK as the app sets it up: the app's Koin application has run (Koin.onCreate: Koin,
 * RemoteConfigSdk, ads), then the app's first activity start calls Koin.initSdk -> setupSdk, against the
 * Play Billing stand-in: the bundled config parsed, products priced, a purchase attempt and a restore end
 * unpaid; a purchase set by the test makes the app premium and the ads library ad-free.
 */
@RunWith(RobolectricTestRunner::class)
class BelsaRenSdkTest {
    private val app get() = RuntimeEnvironment.getApplication() as Koin

    // The app's Koin lives in a static context that outlasts the test's application.
    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** As the app's first activity start does it (Koin.handleActivity / Dashboard -> initSdk). */
    private fun setupSdk(): BelsaRen {
        app.initSdk()
        idle()
        return BelsaRen.getInstance()
    }

    @Test
    fun bundledConfigPricedProductsPurchaseAttemptUnpaidRestoreFindsNothing() {
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(29_990_000L, "USD", "P1Y"))
        val sdk = setupSdk()
        assertEquals(listOf("month_sub", "yearly_sub", "remove_ads"), sdk.getConfig()!!.mainPaywall.planIds.map { it.id })
        val catalog = KoinLocator.getKoin().get<ConfigRepository>().getSubscriptionInfoList().associateBy { it.productId }
        assertEquals("$29.99", catalog.getValue("yearly_sub").formattedPrice)
        assertNotNull(catalog["remove_ads"])

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var bought: paywall.PurchaseFlowResult? = null
        BelsaRen.launchDirectPurchase(activity, "yearly_sub") { bought = it }
        idle()
        assertFalse(bought!!.purchased)
        var restored: Boolean? = null
        BelsaRen.verifyPurchases { verified, _ -> restored = verified }
        idle()
        assertEquals(false, restored)
        assertFalse(OwnershipStore.isPremium(app))
        assertFalse(BelsaRen.isPremiumUser(app))
        assertFalse(BelsaRen.shouldHideAds(app))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false))
        assertFalse(isAdFreeUser(app))
    }

    @Test
    fun purchaseSetByTheTestMakesTheAppPremiumAndAdFree() {
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        setupSdk()
        assertTrue(OwnershipStore.isPremium(app))
        PurchaseAccessStore.syncFrom(app)
        assertTrue(PurchaseAccessStore.state.value.isPremium)
        assertTrue(BelsaRen.isPremiumUser(app))
        assertTrue(BelsaRen.shouldHideAds(app))
        // Splash's resume check copies the SDK's premium into the host's flag that the ads read.
        BelsaRen.checkLifetimeFlag(app)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertTrue(prefs.getBoolean("isPremium", false))
        // The Application's start hands the flag to the ads library, which then loads nothing.
        setPremium(app, prefs.getBoolean("isPremium", false))
        assertTrue(isAdFreeUser(app))
    }
}
