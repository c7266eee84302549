/*
 * Drives the BelsaRen purchase SDK through the app's own startup. setUp resets the process-wide
 * holders and marks the network validated. setupSdk calls the application's initSdk and runs the
 * main looper until the product catalog and the owned-subscriptions answer are stored. Each test
 * then reads the result from OwnershipStore, PurchaseAccessStore, BelsaRen's checks, the default
 * preferences and the ads library. Prices and purchases go into StandInPlayStore before setupSdk,
 * except in the completed-flow test, which adds its purchase after setup.
 */
package app.resources

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import app.billing.BillingManager
import app.config3.OwnershipStore
import app.paywall3.KoinLocator
import app.ui.AdsManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.hm.admanagerx.isAdFreeUser
import obraro.liveearthcam.livestreetview.Koin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import paywall3.PurchaseAccessStore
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
    /**
     * Cast to Koin, the application class whose initSdk starts the SDK. It is a getter, so it
     * follows each test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Koin

    @Before
    fun setUp() {
        // Process-wide holders that outlive each test's application.
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Reset to 0 because it is process-wide state that an earlier test may have changed.
        com.bumptech.glide.lastClickTime = 0L
        // The SDK an earlier test's application set up at its start: this application sets up its own.
        BelsaRen.resetForTests()
        // The device is online: the SDK's purchase calls need a validated connection.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    // The app's Koin and the SDK's own container live in static contexts that outlast the test's application.
    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    // The billing stand-in answers on the main looper and the SDK's coroutines hop to background
    // threads between its answers: run the looper until [done] (at most ~30 s of looper time).
    private fun idleUntil(done: () -> Boolean) {
        // Each round checks done first, then advances looper time by 100 ms and sleeps 10 ms of
        // real time for background threads. After 300 rounds it returns silently and leaves the
        // caller's assertions to fail.
        repeat(300) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }

    /** As the app's first activity start does it (Koin.handleActivity / Dashboard -> initSdk). */
    private fun setupSdk(): BelsaRen {
        // initSdk returns before setup finishes, which is why the wait below follows it.
        app.initSdk()
        // Set up once the catalog is saved and the owned purchases' answer is stored.
        idleUntil {
            // Waiting for both keeps a test from reading ownership before the purchases query has
            // stored its answer, even when the catalog already exists.
            KoinLocator.getKoin().get<ConfigRepository>().getSubscriptionInfoList().isNotEmpty() &&
                OwnershipStore.prefs(app).contains(OwnershipStore.KEY_OWNED_SUBSCRIPTIONS)
        }
        return BelsaRen.getInstance()
    }

    /**
     * Checks every place premium or ad-free state can show up, so state leaking into any one of
     * them fails the test.
     */
    private fun assertAppIsFree() {
        assertFalse(OwnershipStore.isPremium(app))
        assertFalse(BelsaRen.isPremiumUser(app))
        assertFalse(BelsaRen.shouldHideAds(app))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false))
        assertFalse(isAdFreeUser(app))
    }

    @Test
    fun firstActivitySetsUpTheSdkFromTheBundledConfigStartsBillingAndReadsPurchases() {
        val sdk = setupSdk()
        // The bundled config's main paywall lists these three plan ids, in this order.
        assertEquals(listOf("month_sub", "yearly_sub", "remove_ads"), sdk.getConfig()!!.mainPaywall.planIds.map { it.id })
        val billing = KoinLocator.getKoin().get<BillingManager>()
        // isReady shows the billing connection was opened during setup.
        assertTrue(billing.billingConnection.billingClient!!.isReady())
        // containsAll and any let the caches hold more products than these.
        assertTrue(billing.getCachedSubscriptionProductDetails().map { it.productId }.containsAll(listOf("month_sub", "yearly_sub")))
        assertTrue(billing.getCachedInAppProductDetails().any { it.productId == "remove_ads" })
        // The owned-purchases query stored its (empty) answer.
        assertEquals(emptySet<String>(), OwnershipStore.prefs(app).getStringSet(OwnershipStore.KEY_OWNED_SUBSCRIPTIONS, null))
    }

    @Test
    fun productsArePricedFromTheStore() {
        // Prices are set before setupSdk because the catalog is built during setup. Worked:
        // 24_990_000 millionths in USD formats as $24.99, and 9_990_000 as $9.99.
        StandInPlayStore.setPrice("yearly_sub", StandInPlayStore.Price(24_990_000L, "USD", "P1Y"))
        StandInPlayStore.setPrice("remove_ads", StandInPlayStore.Price(9_990_000L, "USD"))
        setupSdk()
        val catalog = KoinLocator.getKoin().get<ConfigRepository>().getSubscriptionInfoList().associateBy { it.productId }
        assertEquals("$24.99", catalog.getValue("yearly_sub").formattedPrice)
        assertEquals("$9.99", catalog.getValue("remove_ads").formattedPrice)
    }

    @Test
    fun aPurchaseAttemptEndsUnpaidAndTheAppStaysFree() {
        setupSdk()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var bought: paywall.PurchaseFlowResult? = null
        // The wait below ends only once this callback has received a PurchaseFlowResult.
        BelsaRen.launchDirectPurchase(activity, "yearly_sub") { bought = it }
        idleUntil { bought != null }
        assertFalse(bought!!.purchased)
        assertAppIsFree()
    }

    @Test
    fun restoreFindsNothing() {
        setupSdk()
        var restored: Pair<Boolean, String?>? = null
        // verified false with no product id means nothing was restored.
        BelsaRen.verifyPurchases { verified, productId -> restored = verified to productId }
        idleUntil { restored != null }
        assertEquals(false to null, restored)
        assertAppIsFree()
    }

    @Test
    fun purchaseSetByTheTestMakesTheAppPremiumAndAdFree() {
        // Granted before setupSdk, so the owned-purchases query at startup finds it.
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        setupSdk()
        // Startup alone sets premium in OwnershipStore, PurchaseAccessStore and BelsaRen's checks.
        // The host's preference flag is read only after checkLifetimeFlag.
        assertTrue(OwnershipStore.isPremium(app))
        assertTrue(PurchaseAccessStore.state.value.isPremium)
        assertTrue(BelsaRen.isPremiumUser(app))
        assertTrue(BelsaRen.shouldHideAds(app))
        // Splash's resume check copies the SDK's premium into the host's flag, which is the ads library's
        // premium key (Koin.onCreate: premiumKey = "isPremium"): the ads then load nothing.
        BelsaRen.checkLifetimeFlag(app)
        // Only after checkLifetimeFlag is isPremium read, so this checks the copy that call makes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false))
        assertTrue(isAdFreeUser(app))
    }

    @Test
    fun aPurchaseCompletedInTheFlowReachesTheOwnershipStoreAndTheHostsRemoveAdsFlag() {
        setupSdk()
        // The store now holds the purchase, so the flow ends paid (already owned).
        StandInPlayStore.grantPurchase("remove_ads", BillingClient.ProductType.INAPP)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var bought: paywall.PurchaseFlowResult? = null
        BelsaRen.launchDirectPurchase(activity, "remove_ads") { bought = it }
        idleUntil { bought != null }
        // The flow alone sets remove-ads in OwnershipStore, BelsaRen, PurchaseAccessStore and the
        // host's isRemoveAds preference, with no checkLifetimeFlag call, and the ads library then
        // reports ad-free.
        assertTrue(bought!!.purchased)
        assertTrue(OwnershipStore.isRemoveAds(app))
        assertTrue(BelsaRen.isRemoveAdsPurchased(app))
        assertTrue(PurchaseAccessStore.state.value.isRemoveAdsPurchased)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRemoveAds", false))
        assertTrue(isAdFreeUser(app))
    }
}
