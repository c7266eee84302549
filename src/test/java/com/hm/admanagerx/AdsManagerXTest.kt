/*
 * Exercises AdsManagerX as the app's Application starts it. setUp fakes an internet connection,
 * waits up to 50 rounds for the start-up success flag, builds an activity and destroys all ads, so
 * each test starts empty. The tests cover config lookup by key, the premium and remove-ads
 * preference flags, a failed banner hiding its container, the splash interstitial moving on
 * exactly once, an interstitial's after-ad action starting a screen, and the activity-first
 * loadAdByKey form. Requests here fail with "No fill.", so each flow takes its failure path, and
 * idle() drains the main looper to deliver those callbacks.
 */
package com.hm.admanagerx

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowNetworkCapabilities

// The app's own Application (Koin.onCreate) starts the ad manager: init with the ads config, then the
// remote config fetch.
@RunWith(RobolectricTestRunner::class)
class AdsManagerXTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        repeat(50) {
            if (AdsManagerX.isAppLevelAdsInitializationSuccess) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdsManagerX.destroyAllAds()
    }

    // The app's Koin lives in a static context that outlasts the test's application.
    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyConfiguredKeyIsFoundAndTheRemoteKeyIsSet() {
        assertEquals("live_earth_ads_release", FIREBASE_ADS_CONFIG_KEY)
        for (key in listOf("SPLASH_INTER_AD", "SPLASH_APP_OPEN_AD", "SPLASH_BANNER_AD", "EXIT_NATIVE_AD", "LANGUAGE_INTER_AD")) {
            assertTrue(key, AdsManagerX.getConfigManager(key) != null)
        }
        // The config fetched for SPLASH_INTER_AD must carry INTER_AD as its ad type.
        assertEquals(INTER_AD, AdsManagerX.fetchAdConfig("SPLASH_INTER_AD")?.adType)
    }

    // Either flag the app keeps (premiumKey / removeAds as Koin.onCreate names them) stops every request.
    @Test
    fun noAdIsRequestedForAPremiumOrRemoveAdsUser() {
        // Each flag is committed, checked and then cleared before the next, so only one is true at
        // a time. Either flag makes the request end with PremiumUser, leaves nothing requesting
        // and hides the container.
        for (flag in listOf("isPremium", "isRemoveAds")) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(flag, true).commit()
            val container = FrameLayout(activity)
            var failure: Any? = null
            AdsManagerX.loadAdByKey(activity, "SPLASH_BANNER_AD", container, onAdFailedToLoad = { failure = it })
            idle()
            assertEquals(flag, AdCheckResult.PremiumUser, failure)
            assertFalse(flag, AdsManagerX.isAdRequestingByKey("SPLASH_BANNER_AD"))
            assertEquals(flag, View.GONE, container.visibility)
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(flag, false).commit()
        }
    }

    @Test
    fun bannerContainerIsHiddenWhenItsAdFails() {
        val container = FrameLayout(activity)
        var loaded = false
        var failure: Any? = null
        AdsManagerX.loadAdByKey(activity, "SPLASH_BANNER_AD", container, onAdLoaded = { loaded = true }, onAdFailedToLoad = { failure = it })
        // Right after the call, the request is in flight and the container is still visible. Only
        // the failure delivered by idle() hides it.
        assertTrue(AdsManagerX.isAdRequestingByKey("SPLASH_BANNER_AD"))
        assertEquals(View.VISIBLE, container.visibility)
        idle()
        assertFalse(loaded)
        // The failure arrives as AdCheckResult.AdFailed carrying the "No fill." message.
        assertEquals(AdCheckResult.AdFailed("No fill."), failure)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun splashAdStepEndsAndTheAppMovesOn() {
        var failedToLoad = false
        // The load must fail first, so showAdByKey below has no loaded ad to show.
        AdsManagerX.loadAdByKey(activity, "SPLASH_INTER_AD", onAdLoaded = {}, onAdFailedToLoad = { failedToLoad = true })
        idle()
        assertTrue(failedToLoad)
        var moveOns = 0
        val proceed: () -> Unit = { moveOns++ }
        // proceed is passed as both the failure and the dismiss callback. A count of 1 shows that
        // exactly one of them ran, and ran once.
        AdsManagerX.showAdByKey("SPLASH_INTER_AD", onAdLoaded = {}, onAdFailedToLoad = proceed, onAdDismiss = proceed, activity = activity)
        idle()
        assertEquals(1, moveOns)
    }

    @Test
    fun interstitialBeforeAScreenEndsAndTheScreenOpens() {
        AdsManagerX.loadAdByKey(activity, "LANGUAGE_INTER_AD")
        idle()
        // The lambda is the tenth positional argument and the activity is the last. Even with no
        // ad loaded, the lambda must run and record a start of ComponentActivity.
        AdsManagerX.showAdByKey(
            "LANGUAGE_INTER_AD", null, null, null, null, null, null, null, null,
            { activity.startActivity(Intent(activity, ComponentActivity::class.java)) }, null, activity
        )
        idle()
        assertEquals(ComponentActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun theActivityFirstCallFormReportsTheFailure() {
        // As the tool screens' back interstitial asks for it (activity first, lifecycle owner by name).
        var failure: Any? = null
        // lifecycleOwner is passed by name, and the failure arrives through onAdFailed rather than
        // onAdFailedToLoad.
        AdsManagerX.loadAdByKey(activity, "FEATURE_BACK_INTER", lifecycleOwner = activity, onAdLoaded = {}, onAdFailed = { failure = it })
        idle()
        assertEquals(AdCheckResult.AdFailed("No fill."), failure)
    }
}
