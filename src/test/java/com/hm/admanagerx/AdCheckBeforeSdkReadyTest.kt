/*
 * Waits for the ad manager's start-up to report success and clears all ads. It then sets
 * isAppLevelAdsInitializationSuccess back to false, so OVERALL_NATIVE_AD is requested while the
 * SDK has not reported ready. isAdLoadedByKey must answer false for that queued load. The finally
 * block sets the flag back to true whether or not the assertion passes, and tearDown stops Koin.
 */
package com.hm.admanagerx

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowNetworkCapabilities

// A screen asks whether its native ad is loaded while an earlier request still waits for the ads
// SDK to start (as CountryInformationActivity does on create): the answer is "not loaded".
@RunWith(RobolectricTestRunner::class)
class AdCheckBeforeSdkReadyTest {
    // The app's own Application (Koin.onCreate) starts the ad manager; its Koin outlasts the test's application.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadedCheckAnswersWhileTheRequestWaitsForTheSdk() {
        val app: Application = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only INTERNET is added, with no transport and no VALIDATED capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Up to 50 rounds of a 20 ms sleep and a main-looper drain wait for the start-up success
        // flag. Once the flag is set, the remaining rounds return straight away.
        repeat(50) {
            if (AdsManagerX.isAppLevelAdsInitializationSuccess) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Ads left over from start-up are destroyed, so the key starts with nothing loaded.
        AdsManagerX.destroyAllAds()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The SDK has not reported ready yet: the load is queued.
        AdsManagerX.isAppLevelAdsInitializationSuccess = false
        try {
            AdsManagerX.loadAdByKey(activity, "OVERALL_NATIVE_AD", FrameLayout(activity))
            assertFalse(AdsManagerX.isAdLoadedByKey("OVERALL_NATIVE_AD"))
        } finally {
            AdsManagerX.isAppLevelAdsInitializationSuccess = true
        }
    }
}
