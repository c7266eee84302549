/*
 * Drives the world clock screen and its timezone picker under Robolectric. The first test follows
 * the whole round trip: the add button starts the picker for a result, the picker is built from
 * that same intent, a search narrows its list and a tap returns the zone ID, and receiveResult
 * hands it back to the clock. The clock's list is then expected to show the stored zone. The other
 * tests skip the picker by feeding result intents straight to the clock, then search its list by
 * city or country. Lists update after queued work, so await sleeps and idles the main looper until
 * a row count is reached.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.AdsManager
import obraro.liveearthcam.livestreetview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * No application is overridden here, so the manifest's application starts and its Koin must be
 * stopped in tearDown.
 */
@RunWith(RobolectricTestRunner::class)
class WorldClockActivityTest {
    /**
     * A getter, so each use reads the current test's application rather than one captured earlier.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        // If no AdsManager instance exists yet, the safe call skips this.
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Tries at most 300 times, with a 10 ms sleep and a looper idle each time, so it gives up
     * after about 3 s. It does not fail on timeout; the asserts that follow do.
     */
    private fun await(done: () -> Boolean) {
        var tries = 0
        while (!done() && tries++ < 300) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun pickedTimezoneIsStoredAndListed() {
        // The dashboard card starts the world clock with a plain intent.
        val clock = Robolectric.buildActivity(WorldClockActivity::class.java,
            Intent(context, WorldClockActivity::class.java)).setup().get()
        clock.findViewById<View>(R.id.btnAddTimezone).performClick()
        // The click must have started an activity for a result, and that intent is reused below to
        // build the picker.
        val addIntent = shadowOf(clock).nextStartedActivityForResult.intent
        assertEquals(AddTimezoneActivity::class.java.name, addIntent.component!!.className)

        // The add screen lists the device's zones; a search narrows them and a tap returns the pick.
        val picker = Robolectric.buildActivity(AddTimezoneActivity::class.java, addIntent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvList)
        // A count above 100 means the device's zone list has loaded, not just a partial list.
        await { (list.adapter?.itemCount ?: 0) > 100 }
        picker.findViewById<View>(R.id.btn_search).performClick()
        // The search field is only shown after the search button is clicked.
        assertTrue(picker.findViewById<View>(R.id.etSearchView).isShown)
        picker.findViewById<EditText>(R.id.etSearchView).setText("Berlin")
        await { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        // The picker was never made visible, so the RecyclerView has no child views until it is
        // measured and laid out by hand at 1080×1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val picked = shadowOf(picker).resultIntent
        // The zone ID travels back under the "selected_timezone" extra, the same key the other
        // tests build by hand.
        assertEquals("Europe/Berlin", picked.getStringExtra("selected_timezone"))

        // Back on the clock the pick is stored in Room and listed.
        shadowOf(clock).receiveResult(addIntent, Activity.RESULT_OK, picked)
        val rows = clock.findViewById<RecyclerView>(R.id.rvTimezones)
        // Waits for the stored row to reach the list before reading its count.
        await { (rows.adapter?.itemCount ?: 0) == 1 }
        assertEquals(1, rows.adapter!!.itemCount)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        // The row is expected to show the city part of the ID, e.g. Europe/Berlin as Berlin.
        assertEquals("Berlin", rows.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun aSearchShowsTheMatchingClocksOrSaysNoneMatch() {
        // visible() is needed here because isShown is only true for views attached to a window.
        val clock = Robolectric.buildActivity(WorldClockActivity::class.java,
            Intent(context, WorldClockActivity::class.java)).setup().visible().get()
        val rows = clock.findViewById<RecyclerView>(R.id.rvTimezones)
        // Two zones picked on the add screen come back to the clock.
        for ((n, zone) in listOf("Europe/Berlin", "Asia/Tokyo").withIndex()) {
            clock.findViewById<View>(R.id.btnAddTimezone).performClick()
            val addIntent = shadowOf(clock).nextStartedActivityForResult.intent
            shadowOf(clock).receiveResult(addIntent, Activity.RESULT_OK, Intent().putExtra("selected_timezone", zone))
            // Waiting for n + 1 rows after each pick keeps the second zone from being added before
            // the first one is listed.
            await { (rows.adapter?.itemCount ?: 0) == n + 1 }
        }

        clock.findViewById<View>(R.id.btn_search).performClick()
        val field = clock.findViewById<EditText>(R.id.etSearchView)
        assertTrue(field.isShown)
        field.setText("Tokyo")
        // "Tokyo" matches only the Asia/Tokyo row of the two.
        await { rows.adapter!!.itemCount == 1 }
        assertTrue(rows.isShown)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        assertEquals("Tokyo", rows.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // A search that matches nothing says so.
        field.setText("Atlantis")
        await { rows.adapter!!.itemCount == 0 }
        // When nothing matches, the list is hidden and the no-result layout is shown in its place.
        assertFalse(rows.isShown)
        assertTrue(clock.findViewById<View>(R.id.no_result_found_layout).isShown)
    }

    @Test
    fun aSearchByCountryFindsTheClockOfThatCountry() {
        val clock = Robolectric.buildActivity(WorldClockActivity::class.java,
            Intent(context, WorldClockActivity::class.java)).setup().visible().get()
        val rows = clock.findViewById<RecyclerView>(R.id.rvTimezones)
        // Paris is listed first so that the single row found below must be it and not Tokyo.
        for ((n, zone) in listOf("Europe/Paris", "Asia/Tokyo").withIndex()) {
            clock.findViewById<View>(R.id.btnAddTimezone).performClick()
            val addIntent = shadowOf(clock).nextStartedActivityForResult.intent
            shadowOf(clock).receiveResult(addIntent, Activity.RESULT_OK, Intent().putExtra("selected_timezone", zone))
            await { (rows.adapter?.itemCount ?: 0) == n + 1 }
        }

        // "France" is the country of Europe/Paris, in neither zone's name nor standard.
        clock.findViewById<View>(R.id.btn_search).performClick()
        // The search must reach the country of each zone for this query to match.
        clock.findViewById<EditText>(R.id.etSearchView).setText("France")
        await { rows.adapter!!.itemCount == 1 }
        assertEquals(1, rows.adapter!!.itemCount)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        // After layout, the only row is the Paris clock, shown by its city name.
        assertEquals("Paris", rows.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
    }
}
