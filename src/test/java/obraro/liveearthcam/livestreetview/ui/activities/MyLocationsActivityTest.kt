/*
 * Saves locations into the Room database through LocationWriteAction, then opens
 * MyLocationsActivity under Robolectric and works its list. The rows arrive asynchronously, so
 * each step polls with waitFor while idling the main looper. It then measures and lays out the
 * RecyclerView by hand so its child views exist before they are read. setUp resets the shared
 * click time and prefs and opens the database, and tearDown stops Koin and closes it. The tests
 * cover row order, search filtering, picking a row as the screen's result, deleting through a
 * row's menu, and a failed read shown as a toast.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.cam.storage.LocationWriteAction
import app.ui.AdsManager
import java.time.Duration
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The saved locations (Room locations table) as the location share screen opens them: listed, searched, one picked. */
@RunWith(RobolectricTestRunner::class)
class MyLocationsActivityTest {
    /**
     * The Robolectric application for this test; both the database and the activity intents are
     * built on it.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Opened in setUp and closed in tearDown; reading it before setUp throws because it is
     * lateinit.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The test writes its rows through this handle, and the delete test reads the table back
        // through it.
        db = CamsDb.getDatabase(app)
    }

    @After
    fun tearDown() {
        // Koin is started by the app inside a process-wide context, so it is stopped here before
        // the next test's application starts its own.
        stopKoin()
        db.close()
    }

    /**
     * Polls the condition for up to 5 seconds and returns quietly on timeout, so the assertion
     * that follows reports the failure. Each round costs about 20 ms of real time, so at most
     * about 250 rounds run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // Moves the main looper 20 ms of virtual time forward so posted adapter updates and
            // delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives Room's background query threads time to finish, which virtual
            // time alone cannot do.
            Thread.sleep(20)
        }
    }

    /**
     * Runs the write on db and blocks until it is done, so the rows exist before the activity is
     * built.
     */
    private fun save(location: LocationModel) =
        performBlocking(db, false, true, LocationWriteAction(db.getPlaceDao(), location, 1))

    @Test
    fun savedLocationsAreListedSearchedAndOneIsPicked() {
        save(LocationModel(0, "Home", "46.9481,7.4474", "Bundesplatz 3, 3005 Bern"))
        // Saved after Home, so Office is the newer row.
        save(LocationModel(0, "Office", "46.9400,7.4400", "Laupenstrasse 1, 3008 Bern"))
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so rows can be measured and clicked.
        val activity = Robolectric.buildActivity(MyLocationsActivity::class.java, Intent(app, MyLocationsActivity::class.java))
            .setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvParking)
        waitFor { list.adapter?.itemCount == 2 }
        // A layout pass makes the RecyclerView create child views for the adapter's current items;
        // without it getChildAt(0) can return null.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        // Newest first.
        assertEquals("Office", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // The lowercase query matches neither name, only Home's address text, so the filter checks
        // addresses and ignores case.
        activity.findViewById<EditText>(R.id.etSearchView).setText("bundes")
        waitFor { list.adapter?.itemCount == 1 }
        // Lays the list out again, because the child views still hold the rows from before the
        // filter.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        assertEquals("Home", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // A row click returns the row's LocationModel under "selected_parking" with RESULT_OK and
        // finishes the screen.
        list.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableExtra<LocationModel>("selected_parking")!!
        assertEquals("Bundesplatz 3, 3005 Bern", picked.locationAddress)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun theRowMenuDeletesThatLocationOnly() {
        save(LocationModel(0, "Home", "46.9481,7.4474", "Bundesplatz 3, 3005 Bern"))
        save(LocationModel(0, "Office", "46.9400,7.4400", "Laupenstrasse 1, 3008 Bern"))
        val activity = Robolectric.buildActivity(MyLocationsActivity::class.java, Intent(app, MyLocationsActivity::class.java))
            .setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvParking)
        waitFor { list.adapter?.itemCount == 2 }
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)

        // The first row (Office, the newest) is deleted from its menu.
        list.getChildAt(0).findViewById<android.view.View>(R.id.ivMore).performClick()
        // The row menu opens as a dialog, so the latest dialog is the menu.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.parkingMenuDelete).performClick()
        waitFor { list.adapter?.itemCount == 1 }
        // The DAO reads the table itself, so this shows the row is gone from the database and not
        // only from the adapter.
        assertEquals(listOf("Home"), db.getPlaceDao().getRecentLocations())
        // A delete leaves the screen open, which a pick does not.
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun aLocationsReadFailureIsShownAsAMessage() {
        // One saved row, so the activity has something to read.
        save(LocationModel(0, "Home", "46.9481,7.4474", "Bundesplatz 3, 3005 Bern"))
        // The table no longer has the column the DAO reads, so the saved locations cannot be read.
        db.openHelper.writableDatabase.execSQL("ALTER TABLE locations RENAME COLUMN name TO title")
        // Only the toast is checked, so no reference to the activity is kept.
        Robolectric.buildActivity(MyLocationsActivity::class.java, Intent(app, MyLocationsActivity::class.java)).setup().visible()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The toast carries the SQLite error text, which names the missing column in quotes.
        assertEquals(true, ShadowToast.getTextOfLatestToast()?.contains("'name'"))
    }
}
