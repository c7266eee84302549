/*
 * Exercises the location share screen in three ways: sharing my location as a maps link, picking a
 * saved place to set as home or hand back, and drawing directions through RoutesStandIn. openAt
 * enables GPS, simulates a location, builds the screen visible and waits for targetLocation, so
 * most tests start from a known place. One test instead sends the location only after two idle
 * seconds. Saved-place picks are simulated by answering the screen's for-result request with a
 * LocationModel under "selected_parking" or "get_directions". The dialog that follows decides
 * between saving the place as home and returning it.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.ui.AdsManager
import java.time.Duration
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standins.webapis.RoutesStandIn

/** The location share screen as the Dashboard opens it: my location shared, a home location picked. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class LocationShareActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: CamsDb
    /**
     * The settings store taken from Koin; tests read the saved home location from it.
     */
    private lateinit var prefs: AdsManager

    @Before
    fun setUp() {
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        db = CamsDb.getDatabase(app)
        // Fetched after the application has started Koin; stopKoin in tearDown discards it.
        prefs = GlobalContext.get().get()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5 s, running 20 ms of main-looper work and sleeping 20 ms each round; on
     * timeout it just returns.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun openAt(intent: Intent, lat: Double, lon: Double): LocationShareActivity {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(LocationShareActivity::class.java, intent).setup().visible().get()
        // targetLocation is set once the screen has taken up the location, and the tests act only
        // after that.
        waitFor { activity.targetLocation != null }
        return activity
    }

    @Test
    fun myLocationIsSharedAsAMapsLink() {
        val activity = openAt(Intent(app, LocationShareActivity::class.java), 46.9481, 7.4474)
        val button = activity.findViewById<TextView>(R.id.lsActionButton)
        assertEquals(activity.getString(R.string.share_location), button.text.toString())

        button.performClick()
        // The action button opens a dialog, and that dialog's share entry starts the chooser.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareLocationShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link's query is the location's latitude and longitude exactly as simulated.
        assertEquals("http://maps.google.com/maps?q=46.9481,7.4474", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSavedLocationPickedFromTheListBecomesHome() {
        // The select_location extra switches the screen into picking mode, titled add_location.
        val activity = openAt(Intent(app, LocationShareActivity::class.java).putExtra("select_location", true), 46.9481, 7.4474)
        assertEquals(activity.getString(R.string.add_location), activity.findViewById<TextView>(R.id.lsTitle).text.toString())

        activity.findViewById<View>(R.id.lsSavedLocations).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The saved list is MyLocationsActivity, started for a result.
        assertEquals("obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity", started.intent.component!!.className)
        // id 7, a "lat,lon" string and an address; the id is what later lands in the prefs or in
        // the result.
        val office = LocationModel(7, "Office", "46.94,7.44", "Laupenstrasse 1, 3008 Bern")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("selected_parking", office))
        // Idling runs the result handling, which shows the address and opens the home-location
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()

        // The picked place is shown and, once confirmed, saved as the home location.
        assertEquals("Laupenstrasse 1, 3008 Bern", activity.findViewById<TextView>(R.id.lsActionAddress).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.posButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming saves the place's id, 7, under home_location, and the button then reads
        // set_route.
        assertEquals(7, prefs.getInt("home_location"))
        assertEquals(activity.getString(R.string.set_route), activity.findViewById<TextView>(R.id.lsActionButton).text.toString())
    }

    @Test
    fun myLocationWithNoCachedFixIsSharedOnceAFreshFixComes() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(LocationShareActivity::class.java, Intent(app, LocationShareActivity::class.java)).setup().visible().get()
        // Two seconds pass with no location at all, so the screen has nothing stored when the
        // location arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        waitFor { activity.targetLocation != null }

        activity.findViewById<TextView>(R.id.lsActionButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareLocationShare).performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://maps.google.com/maps?q=46.9481,7.4474", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSavedLocationPickedFromTheListIsHandedBackBySetRoute() {
        val activity = openAt(Intent(app, LocationShareActivity::class.java).putExtra("select_location", true), 46.9481, 7.4474)
        activity.findViewById<View>(R.id.lsSavedLocations).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val office = LocationModel(7, "Office", "46.94,7.44", "Laupenstrasse 1, 3008 Bern")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("selected_parking", office))
        shadowOf(Looper.getMainLooper()).idle()
        // Declining the home dialog leaves the place picked but not saved as home.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negButton).performClick()

        activity.findViewById<TextView>(R.id.lsActionButton).performClick()
        // In picking mode the action button returns the place: the screen finishes with RESULT_OK
        // and the LocationModel under select_location.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(7, shadowOf(activity).resultIntent.getParcelableExtra<LocationModel>("select_location")!!.id)
    }

    @Test
    fun directionsToASavedLocationAreDrawnAsTheRoute() {
        val routes = RoutesStandIn()
        // Points the routes base URL at this test's server until the finally block runs.
        System.setProperty("api.routes.url", routes.baseUrl)
        try {
            val activity = openAt(Intent(app, LocationShareActivity::class.java).putExtra("select_location", true), 46.9481, 7.4474)
            activity.findViewById<View>(R.id.lsSavedLocations).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            val office = LocationModel(7, "Office", "46.94,7.44", "Laupenstrasse 1, 3008 Bern")
            // get_directions, instead of selected_parking, asks for a route to the place.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("get_directions", office))
            waitFor { activity.mMap.polylines.isNotEmpty() }

            // The line runs from my place to the saved location, and the button offers navigation.
            val line = activity.mMap.polylines.single().points
            // The route starts at my latitude, 46.9481, and ends at the saved place's longitude,
            // 7.44 from "46.94,7.44", each within 1e-4.
            assertEquals(46.9481, line.first().latitude, 1e-4)
            assertEquals(7.44, line.last().longitude, 1e-4)
            assertEquals(activity.getString(R.string.start_navigation), activity.findViewById<TextView>(R.id.lsActionButton).text.toString())
        } finally {
            // The finally block closes the server and clears the property even when an assertion
            // fails, so later tests never reach this server.
            routes.close()
            System.clearProperty("api.routes.url")
        }
    }
}
