/*
 * Shared helpers for activity tests that need a running Dashboard or ran with a served remote
 * config. launchToDashboard seeds the prefs and network state, runs SplashActivity until it starts
 * another activity and builds Dashboard from that exact intent. idleSeconds steps the main looper
 * one second at a time with short real sleeps between steps. resetAfterRemoteConfigRun puts
 * process-wide holders back to a starting state.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Looper seconds, with a pause for the work the app runs on other threads (billing, Dispatchers.IO). */
internal fun idleSeconds(seconds: Int) = repeat(seconds) {
    // The 50 ms real sleep lets other threads post their results before each second of looper time
    // runs tasks due in it.
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/**
 * A returning user (terms accepted, language chosen) on a validated Wi-Fi network starts the app from the
 * launcher: the splash runs out (its ads never fill) and opens the Dashboard, which is started from that intent.
 */
internal fun launchToDashboard(): Dashboard {
    val application = RuntimeEnvironment.getApplication()
    val prefs = PreferenceManager.getDefaultSharedPreferences(application)
    // Process-wide holders outlive each test's application: they start over as in a fresh process.
    com.bumptech.glide.lastClickTime = 0L
    // The safe call makes this a no-op when no AdsManager instance exists yet.
    app.ui.AdsManager.instance?.prefs = prefs
    // Written before the splash is built so it reads a returning user's flags. apply() updates
    // memory at once.
    prefs.edit().putString("langCode", "en").putBoolean("treamCondition", true)
        .putBoolean("user_consent_shown", true).putBoolean("selectLang", true).apply()
    val cm = application.getSystemService(ConnectivityManager::class.java)
    // Wi-Fi transport plus internet and validated capabilities, registered below for the active
    // network.
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

    // No visible() here: only the splash's lifecycle runs, which is enough for it to start the
    // next activity.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    var waited = 0
    // At most 60 rounds of idleSeconds(1), about a minute of looper time, for the splash to start
    // another activity.
    while (shadowOf(splash).peekNextStartedActivity() == null && waited++ < 60) idleSeconds(1)
    // Consumes the intent. If none was started, the null fails the assertion through the safe-call
    // chain.
    val intent = shadowOf(splash).nextStartedActivity
    assertEquals(Dashboard::class.java.name, intent?.component?.className)
    // Dashboard is built from the splash's own intent so any extras it set arrive. Three more
    // looper seconds let start-up work settle before it is returned.
    return Robolectric.buildActivity(Dashboard::class.java, intent).setup().visible().get().also { idleSeconds(3) }
}

/** After a run with a served remote config: the holders that outlive each test's application start over. */
internal fun resetAfterRemoteConfigRun() {
    // The Remote Config stand-in outlives the test's application: with no file it activates no values again.
    System.clearProperty(com.google.firebase.remoteconfig.FirebaseRemoteConfig.SETTING)
    // This must follow the clearProperty above, so the activation reads no file and no values from
    // this run reach the next test.
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
    // Stopped so the next test's application can start its own Koin context.
    org.koin.core.context.stopKoin()
    app.resources.BelsaRen.resetForTests()
    com.android.billingclient.api.StandInPlayStore.reset()
}
