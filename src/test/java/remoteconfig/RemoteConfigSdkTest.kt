/*
 * Runs the ads library's remote config loader twice against Firebase Remote Config: first with no
 * value for the ads key, then with one. Each time it checks which ad list and splash time are in
 * effect after the load.
 */
package remoteconfig

import android.app.Application
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.FIREBASE_ADS_CONFIG_KEY
import com.hm.admanagerx.defaultAdConfigJson
import com.hm.admanagerx.getMappedAdConfigByName
import com.hm.admanagerx.getSplashTime
import com.hm.admanagerx.loadAdsRemoteConfigViaSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads library loads its ad list through the remote config SDK: the remote value wins over the bundled JSON. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigSdkTest {
    /**
     * The loader reports through a callback, so this polls the main looper for up to 5 s of real
     * time. A load that never calls back returns null.
     */
    private fun load(): Boolean? {
        var result: Boolean? = null
        loadAdsRemoteConfigViaSdk(fetchTimeoutMs = 2000) { result = it }
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun remoteAdListReplacesTheBundledOne() {
        defaultAdConfigJson = """{"splashTime":9,"ads":[{"adName":"SPLASH_INTER_AD","adId":"bundled","adType":"interstitial"}]}"""
        // Empty defaults leave the ads key with no value, so the load has nothing from remote.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())

        // No remote value: the bundled JSON is applied and the load reports nothing came from remote.
        assertEquals(false, load())
        assertEquals("bundled", getMappedAdConfigByName("SPLASH_INTER_AD")?.adId)
        assertEquals(9, getSplashTime())

        // Putting the key in the defaults gives it a value, which the loader then reports as
        // remote.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(FIREBASE_ADS_CONFIG_KEY to
            """{"splashTime":5,"ads":[{"adName":"HOME_NATIVE_AD","adId":"remote","adType":"native"}]}"""))
        assertEquals(true, load())
        assertEquals("remote", getMappedAdConfigByName("HOME_NATIVE_AD")?.adId)
        // The remote list replaces the bundled one instead of merging with it, so the bundled
        // splash ad is gone.
        assertNull(getMappedAdConfigByName("SPLASH_INTER_AD"))
        assertEquals(5, getSplashTime())
    }
}
