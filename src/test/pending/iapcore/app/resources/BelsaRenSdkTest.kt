package app.resources

import android.app.Activity
import android.app.Application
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall3.IapTheme
import repository.ConfigRepository
import java.time.Duration

/**
 * The purchase SDK as the Application's setupSdk builds it (BelsaRen.Builder ... build()), against
 * the Play Billing stand-in: the bundled config parsed, billing started, products priced, owned
 * purchases read; a purchase attempt and a restore end unpaid; a test-set purchase makes the app premium.
 */
@RunWith(RobolectricTestRunner::class)
class BelsaRenSdkTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StandInPlayStore.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Koin.setupSdk's builder chain (the parts the SDK needs to start). */
    private fun setupSdk(): BelsaRen {
        val sdk = BelsaRen.Builder(app)
            .setLegalLinks("https://legal.example/privacy-policy", "https://legal.example/terms")
            .setBaseTheme(IapTheme(primaryColor = 0xFF2196F3.toInt(), selectionColor = 0xFFFF4081.toInt()))
            .setBundledIapConfig(R.raw.sample_config, false)
            .debug(false)
            .setRevenueCatApiKey("YOUR_REVENUECAT_API_KEY")
            .setRevenueCatEntitlementIds("premium", "remove_ads")
            .build()
        idle()
        return sdk
    }

    @Test
    fun sdkSetUpWithBundledConfigAndPricedProducts() {
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(29_990_000L, "USD", "P1Y"))
        val sdk = setupSdk()
        assertEquals(listOf("month_sub", "yearly_sub", "remove_ads"), sdk.getConfig()!!.mainPaywall.planIds.map { it.id })
        val catalog = KoinLocator.getKoin().get<ConfigRepository>().getSubscriptionInfoList().associateBy { it.productId }
        assertEquals("$29.99", catalog.getValue("yearly_sub").formattedPrice)
        assertNotNull(catalog["remove_ads"])
        // A fresh install reads unpaid everywhere.
        assertFalse(BelsaRen.isPremiumUser(app))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false))
    }

    @Test
    fun purchaseAttemptEndsUnpaidAndRestoreFindsNothing() {
        setupSdk()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var bought: paywall.PurchaseFlowResult? = null
        BelsaRen.launchDirectPurchase(activity, "yearly_sub") { bought = it }
        idle()
        assertFalse(bought!!.purchased)
        var restored: Boolean? = null
        BelsaRen.verifyPurchases { verified, _ -> restored = verified }
        idle()
        assertEquals(false, restored)
        assertFalse(BelsaRen.isPremiumUser(app))
        assertFalse(BelsaRen.shouldHideAds(app))
        assertFalse(isAdFreeUser(app))
    }

    @Test
    fun purchaseSetByTheTestMakesTheAppPremiumAndStopsAds() {
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        setupSdk()
        assertTrue(OwnershipStore.isPremium(app))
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
