/*
 * Runs the app's real start from the splash to the Dashboard under Robolectric, and checks when
 * returning to the app starts WelcomeBackActivity. Activities are moved through their lifecycles
 * by hand, in the order a device would use, so ProcessLifecycleOwner sees the app go to the
 * background and come back. Started activities are read from the application's queue.
 */
package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.ProcessLifecycleOwner
import obraro.liveearthcam.livestreetview.Koin
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import obraro.liveearthcam.livestreetview.ui.activities.WelcomeBackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// The welcome-back flow as the app's own start (Koin.onCreate) sets it up. The test runs in its own
// sandbox (a package list no other test uses): WelcomeBackAdManager is set up once per process and
// keeps the first Application, which in a shared sandbox is an earlier test's.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["obraro.liveearthcam.livestreetview.ads"])
class WelcomeBackOnReturnTest {
    /**
     * The cast fails if the configured application is not the app's Koin class.
     */
    private val app = RuntimeEnvironment.getApplication() as Koin

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Drains the application's queue of started intents until it returns null, counting those for
     * WelcomeBackActivity. Because it drains the queue, each call counts only the starts since the
     * previous call.
     */
    private fun welcomeBackStarts(): Int =
        generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == WelcomeBackActivity::class.java.name }

    // Home button and back: ProcessLifecycleOwner reports the stop 700 ms after the last pause
    // (restart() starts the activity again itself).
    private fun <T : Activity> leaveAndReturn(screen: ActivityController<T>) {
        screen.pause().stop()
        // One second of looper time passes the 700 ms delay, so the process is reported stopped
        // before the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun languageIntent() = Intent(app, LanguageDashboard::class.java).putExtra("selected_language", true)

    @Test
    fun returnToTheAppStartsWelcomeBackButNotOnExcludedScreens() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // What the merged manifest's androidx.startup provider does before Application.onCreate.
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)

        // A returning user's start from the launcher: the splash (an excluded screen), whose ad never
        // loads, then the Dashboard it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("langCode", "en").putBoolean("treamCondition", true).putBoolean("selectLang", true).apply()
        // The preferences set above make the splash treat the user as a returning one, so its next
        // screen is the Dashboard.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        var waits = 0
        // Runs up to 60 rounds of half a second of looper time until the splash starts its next
        // activity. Each round adds a short real sleep so background work can post back.
        while (next == null && waits++ < 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
            next = shadowOf(first.get()).nextStartedActivity
        }
        assertEquals(Dashboard::class.java.name, next?.component?.className)
        // The splash pauses before the Dashboard is built and stops after it resumes, as on a
        // device, so the app never looks backgrounded during the switch.
        first.pause()
        val dashboard = Robolectric.buildActivity(Dashboard::class.java, next).setup()
        first.stop().destroy()

        // The drawer's language screen over the Dashboard: leaving and coming back there shows nothing.
        dashboard.pause()
        val language = Robolectric.buildActivity(LanguageDashboard::class.java, languageIntent()).setup()
        dashboard.stop()
        leaveAndReturn(language)
        // No welcome-back start happens while the language screen is in front.
        assertEquals(0, welcomeBackStarts())

        // Back on the Dashboard: leaving and coming back starts the welcome-back screen.
        language.pause()
        dashboard.restart().resume()
        language.stop().destroy()
        leaveAndReturn(dashboard)
        // Exactly one start follows leaving and returning from the Dashboard.
        assertEquals(1, welcomeBackStarts())
    }
}
