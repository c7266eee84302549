/*
 * Runs LanguageOnBoardSelection from a plain intent and checks both ways out of it: picking a row
 * and pressing done, or pressing back. Either way the default prefs must end up with a language
 * code and selectLang set to true, and the next started activity must be Dashboard. Because the
 * save finishes off the main thread, both tests poll for a started activity, sleeping 10 ms and
 * idling the looper on each of up to 200 rounds, before they read the prefs.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The first-run language screen, opened as the splash opens it. */
@RunWith(RobolectricTestRunner::class)
class LanguageOnBoardSelectionTest {
    // The app's settings store is cached process-wide (AdsManager.instance) with the first
    // application's prefs; each Robolectric test has a new application, so point it at this one.
    @Before
    fun usePrefsOfThisApplication() {
        // The safe call makes this a no-op when no AdsManager instance exists yet.
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pickedLanguageIsSavedAndDashboardFollows() {
        // Built with the default intent, so the screen gets no extras.
        val activity = Robolectric.buildActivity(LanguageOnBoardSelection::class.java).setup().visible().get()
        // Runs the work posted during create and resume before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_languages)
        // EXACTLY 1080x4000 so enough rows are bound for the Spanish row to be among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_lang).text == "Spanish" }
        val t = SystemClock.uptimeMillis()
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // DOWN then UP 50 ms later at the row's centre, sent through the list's touch dispatch
        // rather than performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))

        activity.findViewById<View>(R.id.select_language).performClick()
        // Five seconds of looper time, one second per step, for delayed main-thread work after
        // done.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // The language is saved on Dispatchers.IO before the main thread goes on: wait for it.
        var waited = 0
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // consume it.
        while (shadowOf(activity).peekNextStartedActivity() == null && waited++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Spanish is stored as "es", and selectLang marks that a language was chosen.
        assertEquals("es", prefs.getString("langCode", null))
        assertTrue(prefs.getBoolean("selectLang", false))
        assertEquals(Dashboard::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun backSavesEnglishAndDashboardFollows() {
        val activity = Robolectric.buildActivity(LanguageOnBoardSelection::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Back goes through the dispatcher, so any callback the activity registered there handles
        // it.
        activity.onBackPressedDispatcher.onBackPressed()
        var waited = 0
        // Same bounded poll as above: at most 200 rounds, about 2 s of sleep in all.
        while (shadowOf(activity).peekNextStartedActivity() == null && waited++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Leaving by back with nothing picked stores "en".
        assertEquals("en", prefs.getString("langCode", null))
        assertTrue(prefs.getBoolean("selectLang", false))
        assertEquals(Dashboard::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
