package com.hm.admanagerx

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// The app-open step on return to the app, as the welcome-back screen's loader asks for it:
// APP_OPEN_MAIN is loaded with a failure callback; without fill the callback ends the wait.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppOpenOnReturnTest {
    @Test
    fun appOpenLoadOnReturnEndsWithoutFill() {
        val app: Application = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        AdsManagerX.init(
            context = app, isDebug = false, testDevicesEnable = true, prefix = "live_earth_ads_release",
            isEventUpdate = { _, _ -> }, premiumKey = "isPremium", removeAds = "isRemoveAds", enableLogging = false
        ).loadJsonConfig(obraro.liveearthcam.livestreetview.R.raw.ads_config_release)
        AdsManagerX.destroyAllAds()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val config = AdsManagerX.getConfigManager("APP_OPEN_MAIN")!!
        var loadFailed = false
        AdsManagerX.loadAppOpenAd(activity, config, null, { loadFailed = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loadFailed)
        assertFalse(AdsManagerX.isAppOpenAdLoaded(config))
    }
}
