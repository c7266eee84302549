/*
 * Sets up the Robolectric tests that share it. resetProcessHolders clears process-wide state
 * before each test. startSdkWithFetchedConfig starts the SDK on a Wi-Fi network reported as
 * validated, waits until the config source leaves Pending, then saves the given IAP config. idle
 * moves the main looper's clock forward.
 */
package ads

import android.app.Application
import obraro.liveearthcam.livestreetview.Koin
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import app.config3.saveConfigPair
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import paywall3.ConfigSourceStore
import paywall3.Pending
import java.time.Duration

/** Process-wide holders outlive each test's application: they start over as in a fresh process. */
internal fun resetProcessHolders(application: Application) {
    // Set to zero, as in a fresh process, so a click time left by an earlier test does not carry
    // into this one.
    com.bumptech.glide.lastClickTime = 0L
    // Points the prefs at this application's default preferences; when instance is null, the ?.
    // call does nothing.
    app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(application)
    // The SDK an earlier test's application set up at its start: this application sets up its own.
    app.resources.BelsaRen.resetForTests()
}

/**
 * The SDK as the app builds it (Koin.initSdk: bundled R.raw.sample_config), on a validated Wi-Fi network; once
 * its remote config fetch has settled (no remote value here, so on the bundled config), the IAP config a remote
 * fetch would have saved: the bundled config holds no offers, the fetched one does.
 */
internal fun startSdkWithFetchedConfig(app: Application, fetchedJson: String) {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    (app as Koin).initSdk()
    // The wait is bounded at 10 s of wall time; if the source is still Pending then, the loop ends
    // and the save below runs anyway.
    val until = System.currentTimeMillis() + 10_000
    while (ConfigSourceStore.current() == Pending && System.currentTimeMillis() < until) {
        // Runs main-looper work posted so far; the 20 ms sleep gives work on other threads time to
        // finish.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    app.saveConfigPair(SdkGson.fromJson(fetchedJson, ConfigModel::class.java), fetchedJson)
}

/**
 * Advances the paused main looper's clock by the given seconds and runs every task due in that
 * span; idle(0) runs only what is due now.
 */
internal fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
