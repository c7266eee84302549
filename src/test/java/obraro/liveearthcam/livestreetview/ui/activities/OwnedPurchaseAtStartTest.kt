/*
 * Grants a lifetime in-app product in StandInPlayStore before launchToDashboard. It then checks
 * that the purchase query at start alone makes the app premium: the isPremium pref, isAdFreeUser,
 * the hidden premium icon and the speedometer card. tearDown stops Koin and resets the store,
 * since both outlive the test's application.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.preference.PreferenceManager
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.hm.admanagerx.isAdFreeUser
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A purchase the user owns before the app starts (the Play Billing stand-in, set by the test) is seen at start. */
@RunWith(RobolectricTestRunner::class)
class OwnedPurchaseAtStartTest {
    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    @Test
    fun anOwnedLifetimePurchaseMakesTheAppPremiumFromTheStart() {
        // Granted before launch, and no restore is tapped, so only the query at start can find it.
        StandInPlayStore.grantPurchase("remove_ads", BillingClient.ProductType.INAPP)
        val dashboard = launchToDashboard()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false))
        assertTrue(isAdFreeUser(app))
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.premiumIcon).visibility)
        // For a premium user the card opens SpeedMeterActivity directly, with no paywall in
        // between.
        dashboard.findViewById<View>(R.id.cnSpeedometer).performClick()
        idleSeconds(1)
        assertEquals(SpeedMeterActivity::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
    }
}
