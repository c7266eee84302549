/*
 * Gives the shadow ConnectivityManager an active network that has the internet capability. It then
 * starts AdsManagerX with the release JSON config and drops every ad it holds, so the welcome-back
 * screen has nothing to show. The screen is launched with the same flags WelcomeBackAdManager
 * sets. Half a second of main-looper time must be enough for it to start finishing.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.hm.admanagerx.AdsManagerX
import obraro.liveearthcam.livestreetview.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// The welcome-back screen as WelcomeBackAdManager starts it on return to the app: the app-open ad
// never fills, so the screen closes and the app shows the screen beneath it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelcomeBackActivityTest {
    @Test
    fun welcomeBackScreenClosesWhenTheAppOpenAdDoesNotFill() {
        val app: Application = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches the internet capability to the active network, so the app sees the device as
        // online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        AdsManagerX.init(
            context = app, isDebug = false, testDevicesEnable = true, prefix = "live_earth_ads_release",
            isEventUpdate = { _, _ -> }, premiumKey = "isPremium", removeAds = "isRemoveAds", enableLogging = false
        ).loadJsonConfig(R.raw.ads_config_release)
        // Called after the config is loaded, so nothing loaded from that config is left to fill.
        AdsManagerX.destroyAllAds()

        val intent = Intent(app, WelcomeBackActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        val activity = Robolectric.buildActivity(WelcomeBackActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isFinishing)
    }
}
