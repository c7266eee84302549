/*
 * Builds a real activity, passes ConsentUtils.requestGdprConsent the repository that Koin
 * resolves, and records every value its callback receives. The callback must not fire
 * synchronously. It must fire exactly once with false after the main looper drains. It must not
 * fire again after simulated time passes the 8 s timeout.
 */
package app.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import app.dashboard.pricing.RemoteConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The splash consent step as SplashActivity's first, online run starts it; the consent server cannot
// be reached here, so the request fails.
@RunWith(RobolectricTestRunner::class)
class ConsentUtilsTest {
    // The app's Koin lives in a static context that outlasts the test's application.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun consentStepEndsWithinItsTimeoutAndCallsOnOnce() {
        // The app's own repository, as its Koin hands it to SplashActivity.
        val repository: RemoteConfigRepository = get(RemoteConfigRepository::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<Any?>()

        ConsentUtils.requestGdprConsent(activity, repository) { results += it }
        assertEquals(emptyList<Any?>(), results)
        // Running the queued main-looper tasks delivers the failed request's result, and false is
        // the value the callback receives for it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), results)
        // The 8 s timeout passes without calling on a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(listOf(false), results)
    }
}
