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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// A plain Application: the app's own class is not in the build yet; the test starts the ad
// manager as that class does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsManagerXTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // As the application class starts it.
        AdsManagerX.init(
            context = app, isDebug = false, testDevicesEnable = true, prefix = "live_earth_ads_release",
            isEventUpdate = { _, _ -> }, premiumKey = "isPremium", removeAds = "isRemoveAds", enableLogging = false
        ).loadJsonConfig(obraro.liveearthcam.livestreetview.R.raw.ads_config_release)
        AdsManagerX.loadFirebaseRemoteConfig(minimumFetchIntervalInSeconds = 43200L)
        repeat(50) {
            if (AdsManagerX.isAppLevelAdsInitializationSuccess) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdsManagerX.destroyAllAds()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyConfiguredKeyIsFoundAndTheRemoteKeyIsSet() {
        assertEquals("live_earth_ads_release", FIREBASE_ADS_CONFIG_KEY)
        for (key in listOf("SPLASH_INTER_AD", "SPLASH_APP_OPEN_AD", "SPLASH_BANNER_AD", "EXIT_NATIVE_AD", "LANGUAGE_INTER_AD")) {
            assertTrue(key, AdsManagerX.getConfigManager(key) != null)
        }
        assertEquals(INTER_AD, AdsManagerX.fetchAdConfig("SPLASH_INTER_AD")?.adType)
    }

    @Test
    fun noAdIsRequestedForAPremiumUser() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPremium", true).commit()
        val container = FrameLayout(activity)
        var failure: Any? = null
        AdsManagerX.loadAdByKey(activity, "SPLASH_BANNER_AD", container, onAdFailedToLoad = { failure = it })
        idle()
        assertEquals(AdCheckResult.PremiumUser, failure)
        assertFalse(AdsManagerX.isAdRequestingByKey("SPLASH_BANNER_AD"))
        assertEquals(View.GONE, container.visibility)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPremium", false).commit()
    }

    @Test
    fun bannerContainerIsHiddenWhenItsAdFails() {
        val container = FrameLayout(activity)
        var loaded = false
        var failure: Any? = null
        AdsManagerX.loadAdByKey(activity, "SPLASH_BANNER_AD", container, onAdLoaded = { loaded = true }, onAdFailedToLoad = { failure = it })
        assertTrue(AdsManagerX.isAdRequestingByKey("SPLASH_BANNER_AD"))
        assertEquals(View.VISIBLE, container.visibility)
        idle()
        assertFalse(loaded)
        assertEquals(AdCheckResult.AdFailed("No fill."), failure)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun splashAdStepEndsAndTheAppMovesOn() {
        var failedToLoad = false
        AdsManagerX.loadAdByKey(activity, "SPLASH_INTER_AD", onAdLoaded = {}, onAdFailedToLoad = { failedToLoad = true })
        idle()
        assertTrue(failedToLoad)
        var moveOns = 0
        val proceed: () -> Unit = { moveOns++ }
        AdsManagerX.showAdByKey("SPLASH_INTER_AD", onAdLoaded = {}, onAdFailedToLoad = proceed, onAdDismiss = proceed, activity = activity)
        idle()
        assertEquals(1, moveOns)
    }

    @Test
    fun interstitialBeforeAScreenEndsAndTheScreenOpens() {
        AdsManagerX.loadAdByKey(activity, "LANGUAGE_INTER_AD")
        idle()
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
        AdsManagerX.loadAdByKey(activity, "FEATURE_BACK_INTER", lifecycleOwner = activity, onAdLoaded = {}, onAdFailed = { failure = it })
        idle()
        assertEquals(AdCheckResult.AdFailed("No fill."), failure)
    }
}
