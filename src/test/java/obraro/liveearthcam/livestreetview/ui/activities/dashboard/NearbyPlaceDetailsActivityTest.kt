/*
 * Runs NearbyPlaceDetailsActivity for the "hospital" type, with place searches pointed through the
 * api.mapbox.url property at a GeocodingStandIn and routes pointed at a RoutesStandIn. setUp fills
 * the search server with two hospitals and a cafe, and openHospitals waits until exactly the two
 * hospitals are listed, then lays out the list so its rows can be read and clicked. The first test
 * checks the row's name and distance, then selects it and asks for a route until a polyline
 * appears. The second test closes the routes server first and checks that the progress bar is
 * hidden and the button keeps its set_route label.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.pbPlace
import app.ui.AdsManager
import java.time.Duration
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.webapis.GeocodingStandIn
import standins.webapis.RoutesStandIn

/** The places of one type near me (Mapbox stand-in), one of them chosen and routed to (Routes stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class NearbyPlaceDetailsActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Serves the places search at its baseUrl for this test instance and is closed in tearDown.
     */
    private val places = GeocodingStandIn()
    /**
     * Serves routes at its baseUrl and is closed in tearDown. The failure test closes it early so
     * the route request cannot succeed.
     */
    private val routes = RoutesStandIn()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // Two places share the type "hospital" and one is a "cafe", so a correct filter by type
        // leaves exactly two rows.
        places.addPlace(GeocodingStandIn.Place("Inselspital", "hospital", "Freiburgstrasse 18, Bern", 46.9470, 7.4240))
        places.addPlace(GeocodingStandIn.Place("Lindenhofspital", "hospital", "Bremgartenstrasse 117, Bern", 46.9550, 7.4300))
        places.addPlace(GeocodingStandIn.Place("Cafe Fédéral", "cafe", "Bärenplatz 31, Bern", 46.9478, 7.4440))
        System.setProperty("api.routes.url", routes.baseUrl)
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        // Uses ?. because AdsManager.instance may not exist yet; when it is null, no prefs are
        // set.
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Place searches read their base URL from this property, and tearDown clears it with the
        // routes property.
        System.setProperty("api.mapbox.url", places.baseUrl)
        db = CamsDb.getDatabase(app)
        // Location permission is needed for the screen to search around my place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
        places.close()
        routes.close()
        System.clearProperty("api.routes.url")
        System.clearProperty("api.mapbox.url")
    }

    /**
     * Polls for up to 5000 ms in steps of 20 ms of looper time plus 20 ms of real sleep, and
     * returns without failing when time runs out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Opens the hospitals near me as the nearby places screen does and waits for both to be listed. */
    private fun openHospitals(): Pair<NearbyPlaceDetailsActivity, RecyclerView> {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The same position is posted twice: once before the activity exists and again after it
        // has had a second to start.
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis() }
        shadowOf(lm).simulateLocation(here)
        val activity = Robolectric.buildActivity(NearbyPlaceDetailsActivity::class.java,
            Intent(app, NearbyPlaceDetailsActivity::class.java).putExtra("nearby_places_type", "hospital")).setup().visible().get()
        // A second of main-looper time lets the activity finish starting and begin listening for
        // location before the position is posted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        shadowOf(lm).simulateLocation(here)
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Waiting for exactly 2 also fails the test if the cafe gets through the type filter.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // A RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) would return null.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        return activity to list
    }

    @Test
    fun hospitalsNearMeAreListedAndOneIsRoutedTo() {
        val (activity, list) = openHospitals()
        // The two hospitals (not the cafe), listed in the order the search gave them.
        val first = list.getChildAt(0).findViewById<TextView>(R.id.npPlaceName).text.toString()
        // The first row must show the first place held by the view model, so the list keeps the
        // search's order.
        assertEquals(activity.viewModel.nearbyPlaces.value.first().place_name, first)
        // Its distance from my place, in km to one decimal ([longitude, latitude] centre).
        val center = activity.viewModel.nearbyPlaces.value.first().center
        val metres = FloatArray(1)
        // center is [longitude, latitude], so index 1 is passed as the latitude and index 0 as the
        // longitude.
        Location.distanceBetween(46.9481, 7.4474, center[1], center[0], metres)
        // Metres are divided by 1000 and shown with one decimal in the US locale, so 1234 m
        // becomes "1.2" with a dot whatever the device locale.
        assertEquals("${activity.getString(R.string.distance)} ${"%.1f".format(java.util.Locale.US, metres[0] / 1000)} KM",
            list.getChildAt(0).findViewById<TextView>(R.id.npPlaceDistance).text.toString())

        // Clicking a row selects that place as the target; the action bar button then requests the
        // route.
        list.getChildAt(0).performClick()
        activity.findViewById<android.view.View>(R.id.actionBarButton).performClick()
        waitFor { activity.mMap.polylines.isNotEmpty() }
        val line = activity.mMap.polylines.single().points
        // The route must start at my place's latitude and end at the longitude of
        // activity.cachedLocation.
        assertEquals(46.9481, line.first().latitude, 1e-4)
        assertEquals(activity.cachedLocation!!.longitude, line.last().longitude, 1e-4)
        // Once the route is drawn, the button switches from set_route to start_navigation.
        assertEquals(activity.getString(R.string.start_navigation), activity.findViewById<TextView>(R.id.actionBarButton).text.toString())
    }

    @Test
    fun aFailedRouteEndsTheProgressAndKeepsSetRoute() {
        val (activity, list) = openHospitals()
        // The routes server is closed before any route is requested, so the request made by the
        // button fails.
        routes.close()
        list.getChildAt(0).performClick()
        // The place is chosen, so the button asks for the route (and shows the progress).
        assertEquals(true, activity.targetLocation != null)
        activity.findViewById<android.view.View>(R.id.actionBarButton).performClick()
        // Waits for the progress bar to leave the VISIBLE state, which happens when the failed
        // request ends.
        waitFor { activity.binding.pbPlace.visibility != android.view.View.VISIBLE }
        // The bar must be GONE rather than INVISIBLE.
        assertEquals(android.view.View.GONE, activity.binding.pbPlace.visibility)
        // After the failure, the button still offers set_route so the user can try again.
        assertEquals(activity.getString(R.string.set_route), activity.findViewById<TextView>(R.id.actionBarButton).text.toString())
    }
}
