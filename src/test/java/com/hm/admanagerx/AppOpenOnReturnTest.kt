/*
 * Drives the ad manager's app-open paths under Robolectric, with the network reported online and
 * no ad ever filling. Each case calls start(), which clears ads, waits for the SDK start to report
 * success and only then builds an activity. The cases then load through the manager and idle the
 * main looper so queued callbacks fire before the assertions. One case loads APP_OPEN_MAIN
 * directly and expects its failure callback. The other loads and shows SPLASH_APP_OPEN_AD and
 * counts how often the splash would move on.
 */
package com.hm.admanagerx

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowNetworkCapabilities

// App-open ads as the app asks for them; no ad ever fills here.
@RunWith(RobolectricTestRunner::class)
class AppOpenOnReturnTest {
    // The app's own Application (Koin.onCreate) starts the ad manager; its Koin outlasts the test's application.
    @After
    fun tearDown() = stopKoin()

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun start(): ComponentActivity {
        // Marks the active network as having internet capability, so the manager sees the device
        // as online before any load.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Drops ads left from an earlier case, so each case starts from an empty ad state.
        AdsManagerX.destroyAllAds()
        // init starts the ad SDK on an IO coroutine that reports back through the main looper; loads
        // asked before that report are queued, so wait for it rather than race it.
        val deadline = System.nanoTime() + 10_000_000_000
        // Polls for up to ten seconds of real time. The sleep lets the IO coroutine run, and
        // idling the main looper delivers the report it posts there.
        while (!AdsManagerX.isAppLevelAdsInitializationSuccess && System.nanoTime() < deadline) {
            Thread.sleep(1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails here, rather than in a later assertion, if the start never reported success before
        // the deadline.
        assertTrue(AdsManagerX.isAppLevelAdsInitializationSuccess)
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    // On return to the app, as the welcome-back screen's loader asks: APP_OPEN_MAIN is loaded with a
    // failure callback; without fill the callback ends the wait.
    @Test
    fun appOpenLoadOnReturnEndsWithoutFill() {
        val activity = start()
        val config = AdsManagerX.getConfigManager("APP_OPEN_MAIN")!!
        var loadFailed = false
        // The last argument is the failure callback and only sets a flag; the looper idle below
        // lets it fire.
        AdsManagerX.loadAppOpenAd(activity, config, null, { loadFailed = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loadFailed)
        // The failed load leaves nothing stored for this config.
        assertFalse(AdsManagerX.isAppOpenAdLoaded(config))
    }

    // The splash's app-open branch (fullScreenAdType() != 3): the shown ad never filled, so the
    // splash moves on exactly once.
    @Test
    fun splashAppOpenStepEndsAndTheAppMovesOn() {
        val activity = start()
        AdsManagerX.loadAdByKey(activity, "SPLASH_APP_OPEN_AD")
        shadowOf(Looper.getMainLooper()).idle()
        var moveOns = 0
        val proceed: () -> Unit = { moveOns++ }
        isInterAdShow(activity, false)
        // The failure and dismiss callbacks both run the same counter, so a count of one means
        // exactly one of them fired, and only once.
        AdsManagerX.showAdByKey("SPLASH_APP_OPEN_AD", onAdLoaded = {}, onAdFailedToLoad = proceed, onAdDismiss = proceed, activity = activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, moveOns)
    }
}
