/*
 * Runs PaywallPresenter2 against StandInRevenueCatBackend set up with one offering that holds a
 * monthly package, and records every PaywallOutcome the presenter reports. The routing JSON sends
 * the main surface to the default offering with the premium entitlement. It sends the exit surface
 * to the same offering with display 2. setUp fills the backend and configures RevenueCatManager
 * before any show, and tearDown resets both because they are process-wide.
 */
package app.paywall2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.paywall.config.RoutingConfigStore
import app.paywall3.PaywallLaunchers
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.StandInRevenueCatBackend
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import frequency.FrequencyLimiter
import offerings.OfferingLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PaywallAnalytics

/** A RevenueCat paywall shown through the presenter and its full-screen launcher, against the RevenueCat stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RevenueCatPaywallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val loader = OfferingLoader()
    private val routing = RoutingConfigStore().apply {
        // exit has display 2 and no entitlement. The third test shows this as two skipped requests
        // before one is shown.
        loadJson("""{"surfaces":{"main":{"offering_id":"default","entitlement_id":"premium"},"exit":{"offering_id":"default","display":2}}}""")
    }
    /**
     * The last argument is a lambda, so it reads RevenueCatManager.initialized at each call and
     * sees both setUp's configure and tearDown's reset.
     */
    private val presenter = PaywallPresenter2(routing, loader, PaywallLaunchers(), PaywallAnalytics(premium.RevenueCatManager()),
        FrequencyLimiter(app), { RevenueCatManager.initialized })
    /**
     * Outcomes are kept in the order reported, which the exit test's list comparison depends on.
     */
    private val outcomes = ArrayList<PaywallOutcome>()

    @Before
    fun setUp() {
        // The price text $4.99 goes with 4_990_000, so the amount is given in millionths of the
        // currency unit.
        val product = StoreProduct("pro_monthly", "Pro", Price("$4.99", 4_990_000, "USD"), ProductType.SUBS)
        val offering = Offering("default", "", listOf(Package("\$rc_monthly", "default", product)))
        StandInRevenueCatBackend.setOfferings(Offerings(offering, mapOf("default" to offering)))
        // RevenueCatManager is configured with the same loader the presenter holds, so both see
        // the offering set above.
        RevenueCatManager.configure(app, "test_key", loader)
    }

    @After
    fun tearDown() {
        StandInRevenueCatBackend.reset()
        // Cleared so the next test's presenter finds the manager unconfigured until its own setUp
        // runs.
        RevenueCatManager.initialized = false
    }

    private fun show(surfaceKey: String) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        presenter.showIfEligible(activity, surfaceKey, LaunchOrigin.MAIN_SURFACE, null, surfaceKey, null, { outcomes.add(it) }, null)
        // The idle runs the launcher and the presenter's callbacks before the caller reads
        // outcomes.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun purchaseAttemptEndsUnpaid() {
        show("main")
        // The attempt reaches the paywall and ends as a single Dismissed for main, not as a
        // purchase.
        assertEquals(listOf<PaywallOutcome>(PaywallOutcome.Dismissed("main")), outcomes)
    }

    @Test
    fun ownerOfTheEntitlementGetsNoPaywall() {
        StandInRevenueCatBackend.grantEntitlement("premium", "pro_monthly")
        show("main")
        // Owning the entitlement skips the paywall, and the outcome names the surface, the owned
        // product and the entitlement.
        assertEquals(listOf<PaywallOutcome>(PaywallOutcome.AlreadyOwned("main", "pro_monthly", "premium")), outcomes)
    }

    @Test
    fun countedSurfaceShowsOnceEnoughRequestsWereBlocked() {
        // Worked count with display 2: the first and second requests are skipped, each reporting
        // 2, and the third is shown and then dismissed.
        repeat(3) { show("exit") }
        assertEquals(listOf(PaywallOutcome.SkippedByFrequency("exit", 2), PaywallOutcome.SkippedByFrequency("exit", 2),
            PaywallOutcome.Dismissed("exit")), outcomes)
    }
}
