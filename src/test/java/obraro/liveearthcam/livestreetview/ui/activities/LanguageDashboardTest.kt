/*
 * Opens LanguageDashboard with the selected_language extra set to true, picks a language row with
 * a real touch sequence and checks the result the done button hands back. Prefs are pointed at
 * this test's application before each test and Koin is stopped after it, so a langCode saved in
 * one test does not reach another. The second test shows that with no tap the screen returns the
 * code already stored under langCode.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.AdsManager
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's language screen: a tapped language comes back to the Dashboard under "selected_language". */
@RunWith(RobolectricTestRunner::class)
class LanguageDashboardTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read fetches the default prefs of the current
     * test's application.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        // The settings store (AdsManager.instance) outlives each Robolectric application.
        AdsManager.instance?.prefs = prefs
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The extra is a Boolean true under the same key the result later uses for the language code
     * String.
     */
    private fun open(): LanguageDashboard =
        Robolectric.buildActivity(LanguageDashboard::class.java, Intent(app, LanguageDashboard::class.java).putExtra("selected_language", true))
            .setup().visible().get()

    private fun tapRow(list: RecyclerView, name: String) {
        // Measured EXACTLY at 1080x4000 so that enough rows are bound to include the one sought.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The row is found by its tv_lang label; first throws if no bound row shows that name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_lang).text == name }
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // The tap goes through the RecyclerView's dispatchTouchEvent, the path a finger takes,
        // with DOWN and UP at the row's centre 50 ms apart, rather than calling performClick on
        // the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A view posts its click on ACTION_UP, so the looper is idled to run it before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappedLanguageIsHandedBackOnDone() {
        val activity = open()
        // Spanish must come back as the code "es".
        tapRow(activity.findViewById(R.id.rv_languages), "Spanish")
        activity.findViewById<View>(R.id.select_language).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The language code comes back as a String under the same key the request used.
        assertEquals("es", shadowOf(activity).resultIntent.getStringExtra("selected_language"))
    }

    @Test
    fun theSavedLanguageIsKeptWhenNothingIsTapped() {
        // apply() updates the in-memory prefs at once, so the activity opened next already reads
        // "fr".
        prefs.edit().putString("langCode", "fr").apply()
        val activity = open()
        activity.findViewById<View>(R.id.select_language).performClick()
        // With no tap, done returns the stored code unchanged.
        assertEquals("fr", shadowOf(activity).resultIntent.getStringExtra("selected_language"))
    }
}
