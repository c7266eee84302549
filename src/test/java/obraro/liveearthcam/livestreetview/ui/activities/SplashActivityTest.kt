/*
 * Drives SplashActivity on Robolectric's main looper to check where each kind of start leads. Each
 * test first puts what it needs in the shared preferences, then builds the splash and calls
 * runOut. runOut advances the clock one second at a time and reads the single intent the splash
 * sent. The Koin application that the manifest starts is stopped after every test, so the next
 * test can start it again.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher screen as the app starts it (the Koin application from the manifest). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * A getter rather than a stored value: each test gets a new Robolectric application, so the
     * preferences are looked up again on every use.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // The settings store (AdsManager.instance) outlives each Robolectric application.
        app.ui.AdsManager.instance?.prefs = prefs
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The splash stays for [quietSeconds] (its timer still running), then the timer runs out, the
     * splash ad never fills, and the splash leaves. Robolectric reports no internet, so a returning
     * user gets the 2.5 s offline minimum and a first run the 11 s timer.
     */
    private fun runOut(activity: SplashActivity, quietSeconds: Int): String? {
        // The two repeats always add up to fifteen one-second steps. With quietSeconds 10 on a
        // first run, nothing may leave before 10 s and the 11 s timer fires in the last 5 s. With
        // 2 for a returning user, the 2.5 s minimum fires in the remaining 13 s.
        repeat(quietSeconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertNull("left before the timer ran out", shadowOf(activity).nextStartedActivity)
        repeat(15 - quietSeconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // The check above found no intent, so this returns the first one sent after the quiet
        // seconds, or null if the splash never left.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunShowsConsentThenLanguageScreen() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val start = activity.findViewById<View>(R.id.consentButton)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.privacyText).visibility)

        start.performClick()
        assertEquals(View.GONE, start.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingText).visibility)
        // Ten quiet seconds sit just under the 11 s first-run timer.
        assertEquals(LanguageOnBoardSelection::class.java.name, runOut(activity, 10))
    }

    @Test
    fun consentGivenOnceMakesTheNextStartAReturningOne() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        first.get().findViewById<View>(R.id.consentButton).performClick()
        // The first splash is closed before the second is built, so the second starts only from
        // what the first wrote to the preferences.
        first.pause().stop().destroy()
        prefs.edit().putBoolean("selectLang", true).apply() // a language chosen since

        // The plain splash (no consent screen), then the Dashboard.
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Null rather than hidden: the returning splash's hierarchy has no view with the consent
        // button's id.
        assertNull(next.findViewById<View>(R.id.consentButton))
        assertEquals(Dashboard::class.java.name, runOut(next, 2))
    }

    @Test
    fun returningUserWithLanguageGoesToDashboardInThatLanguage() {
        prefs.edit().putString("langCode", "es").putBoolean("treamCondition", true)
            .putBoolean("user_consent_shown", true).putBoolean("selectLang", true).apply()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // The saved language code is already applied when setup returns, before any timer has run.
        assertEquals("es", activity.resources.configuration.locales[0].language)
        assertEquals(Dashboard::class.java.name, runOut(activity, 2))
    }
}
