/*
 * Checks the billing core against StandInPlayStore. Each test works on one BillingManager over the
 * test Application, and prices and purchases are set in the store, then cleared afterwards.
 * loadSubscription registers a product id, queries its subscription details and idles the main
 * looper so the callback runs. The tests read the recurring price, launch a billing flow the store
 * cancels, and query purchases with and without a granted one.
 */
package app.billing

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The billing core against the Play Billing stand-in: products and prices, an unpaid purchase, a test-set purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerTest {
    /**
     * JUnit builds a new test instance for every method, so each test gets its own manager.
     */
    private val manager = BillingManager(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = StandInPlayStore.reset()

    private fun loadSubscription(productId: String): ProductDetails {
        // As BillingRepository.initBilling does, so the re-query on connect asks for the same ids.
        config.SubscriptionConfig.register(listOf(productId), emptyList(), emptySet())
        var loaded: List<ProductDetails> = emptyList()
        manager.querySubscriptionProducts(listOf(productId)) { loaded = it }
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless the query returned exactly one product.
        return loaded.single()
    }

    @Test
    fun productsAndPricesComeFromTheStore() {
        StandInPlayStore.setPrice("premium_monthly", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        val details = loadSubscription("premium_monthly")
        // The last pricing phase holds the recurring price; 4_990_000 micros is 4.99 USD.
        val phase = details.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.last()
        assertEquals(4_990_000L, phase.priceAmountMicros)
        // The registered ids are process-wide: the SDK of an earlier test's application may have added its plans.
        assertTrue("premium_monthly" in manager.getCachedSubscriptionProductDetails().map { it.productId })
    }

    @Test
    fun purchaseAttemptEndsUnpaid() {
        StandInPlayStore.setPrice("premium_monthly", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        val details = loadSubscription("premium_monthly")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Pair<Boolean, Int>? = null
        manager.launchBillingFlow(activity, details) { success, code, _ -> result = success to code }
        shadowOf(Looper.getMainLooper()).idle()
        // With no purchase granted, the flow reports failure with USER_CANCELED.
        assertEquals(false to BillingClient.BillingResponseCode.USER_CANCELED, result)
        var premium: Boolean? = null
        manager.queryPurchases { isPremium, _, _ -> premium = isPremium }
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if the callback has not run after the idle.
        assertFalse(premium!!)
    }

    @Test
    fun purchaseSetByTheTestIsOwned() {
        // Granted without loading any product details first; queryPurchases still reports it as
        // owned.
        StandInPlayStore.grantPurchase("remove_ads_lifetime", BillingClient.ProductType.INAPP)
        var premium: Boolean? = null
        var owned: Map<String, OwnedPurchaseInfo> = emptyMap()
        manager.queryPurchases { isPremium, _, products -> premium = isPremium; owned = products }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(premium!!)
        // Owned products are keyed by product id, and only the granted one is there.
        assertEquals(setOf("remove_ads_lifetime"), owned.keys)
    }
}
