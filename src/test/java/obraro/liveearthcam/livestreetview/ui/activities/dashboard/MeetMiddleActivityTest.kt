/*
 * Drives MeetMiddleActivity under Robolectric the way a user would: it grants location, marks the
 * network as online, taps two points on the real MapView and presses the mark button. Before each
 * tap, the helper registers an address with FedGeocoder at exactly the coordinates the tap will
 * land on, so each tap fills in a known street. Both tests then use the dialog opened by the mark
 * button. One checks that the middle point is the plain average of the two points and that the
 * route polyline runs from A to it. The other removes the network first and checks that no route
 * is requested.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.NearbyPlacesRepository
import app.ui.AdsManager
import com.google.android.gms.maps.MapView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import standins.webapis.RoutesStandIn
import xk.ElevationApi
import xk.PlacesApiService

/** Meet in the middle as the Dashboard card opens it: two tapped places, their midpoint and the route to it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class], qualifiers = "w400dp-h900dp")
class MeetMiddleActivityTest {
    /**
     * Robolectric's application for this test, used for system services, permissions and the
     * database.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A new RoutesStandIn is built for each test instance; setUp publishes its baseUrl and
     * tearDown closes it, so each test has its own routes server.
     */
    private val routes = RoutesStandIn()
    /**
     * Assigned in setUp and closed in tearDown, so each test gets a fresh handle.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // FedGeocoder.places belongs to the shadow class rather than to this instance, so places
        // added by an earlier test would still be found without this clear.
        FedGeocoder.places.clear()
        // Route requests read this property for their base URL. tearDown clears it so a later test
        // never reaches a closed server.
        System.setProperty("api.routes.url", routes.baseUrl)
        db = CamsDb.getDatabase(app)
        val prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
        val repository = RemoteConfigRepository(
            prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(), FirebaseRemoteConfig.getInstance(),
            retrofit.create(ElevationApi::class.java)
        )
        // Without this grant the activity gets no location and never centres the map.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network the INTERNET capability so connectivity checks pass;
        // offlineTheRouteIsNotAskedFor later sets the capabilities to null to undo this.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        // Closes the database handle opened in setUp before the next test's application opens its
        // own.
        db.close()
        routes.close()
        System.clearProperty("api.routes.url")
    }

    /**
     * Polls the condition for up to 5000 ms of wall time and returns quietly on timeout, so the
     * assertion that follows reports the failure. Each turn advances the paused main looper by 20
     * ms and sleeps 20 ms of real time, which gives other threads, such as network callbacks, time
     * to post their results. That makes about 250 turns at most.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search through the view tree that returns the first MapView in child order, or
     * null if the tree has none.
     */
    private fun findMapView(view: View): MapView? = when (view) {
        is MapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMapView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A DOWN and an UP at the same pixel, 50 ms apart, form a short tap rather than a drag or a
     * long press. Both events share one downTime, so they read as a single gesture.
     */
    private fun tap(map: MapView, x: Int, y: Int) {
        val now = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
    }

    /** Opens the screen as the Dashboard card does, taps person A and person B on the map and marks the middle. */
    private fun markMiddleOfTwoTappedPlaces(): MeetMiddleActivity {
        // Enabling GPS and posting a position before the activity is built means a location
        // already exists when the screen starts asking for one.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis() })
        val activity = Robolectric.buildActivity(MeetMiddleActivity::class.java, Intent(app, MeetMiddleActivity::class.java))
            .setup().visible().get()
        // The projection used below exists only once the map is ready, so nothing is converted or
        // tapped before then.
        waitFor { activity.isMapReady }
        // The !! makes the test fail at once if the layout has no MapView under frameLayout.
        val map = findMapView(activity.binding.frameLayout)!!
        // Both taps share the vertical centre, so A and B differ mainly in longitude, and B lies
        // east of A.
        val y = map.height / 2
        // Converts the pixel that will be tapped into coordinates. For a map 400 pixels wide, A is
        // taken at x = 80 and B at x = 320.
        val a = activity.mMap.projection.fromScreenLocation(Point(map.width / 5, y))
        // The place is registered before the tap so that the lookup the tap triggers can resolve
        // to this address.
        FedGeocoder.places += FedGeocoder.place("A", a.latitude, a.longitude, "Person A street 1")

        tap(map, map.width / 5, y)
        val origin = activity.findViewById<EditText>(R.id.etPersonALocation)
        // Waits until the tapped point has been turned into an address in the person A field.
        waitFor { origin.text.toString() == "Person A street 1" }
        // The camera went to person A; person B is tapped east of it.
        val b = activity.mMap.projection.fromScreenLocation(Point(map.width * 4 / 5, y))
        // B is registered at the coordinates under its pixel after the camera has moved, because
        // the projection from before the move would give a different place.
        FedGeocoder.places += FedGeocoder.place("B", b.latitude, b.longitude, "Person B street 2")
        tap(map, map.width * 4 / 5, y)
        val destination = activity.findViewById<EditText>(R.id.etPersonBLocation)
        waitFor { destination.text.toString() == "Person B street 2" }
        // Checks that the second tap filled only B's field and left A's text as it was.
        assertEquals("Person A street 1", origin.text.toString())

        // Marks the middle. The dialog that later calls find through ShadowDialog.getLatestDialog
        // is the one opened here.
        activity.findViewById<View>(R.id.btnMarkLocation).performClick()
        return activity
    }

    @Test
    fun twoTappedPlacesGiveTheirMidpointAndARouteToIt() {
        // All the tapping and marking happens in the shared helper, so this test only checks the
        // results.
        val activity = markMiddleOfTwoTappedPlaces()
        val pointA = activity.pointA!!
        val pointB = activity.pointB!!
        // The midpoint is the arithmetic mean of each coordinate, e.g. latitudes 46.94 and 46.96
        // give 46.95. The 1e-9 tolerance allows only floating-point rounding.
        assertEquals((pointA.latitude + pointB.latitude) / 2, activity.middlePoint!!.latitude, 1e-9)
        assertEquals((pointA.longitude + pointB.longitude) / 2, activity.middlePoint!!.longitude, 1e-9)

        // The route from person A to the middle, drawn from the Routes stand-in's answer.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRouteToA).performClick()
        // The route arrives from a network call, so the test polls until a polyline has been added
        // to the map.
        waitFor { activity.mMap.polylines.isNotEmpty() }
        // single() also checks that exactly one polyline was drawn.
        val line = activity.mMap.polylines.single().points
        // Only longitudes are compared, because A and B were tapped on the same screen row; 1e-4
        // degrees allows for the route's own point precision.
        assertEquals(pointA.longitude, line.first().longitude, 1e-4)
        assertEquals(activity.middlePoint!!.longitude, line.last().longitude, 1e-4)
    }

    @Test
    fun offlineTheRouteIsNotAskedFor() {
        val activity = markMiddleOfTwoTappedPlaces()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Setting the capabilities to null leaves the active network without INTERNET, so the
        // route button now sees the device as offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRouteToA).performClick()
        // A fixed idle is used here instead of waitFor, because the test expects nothing to arrive
        // and only needs pending main-thread work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // origin stays null, which shows that the route was never requested.
        assertEquals(null, activity.origin)
        assertEquals(0, activity.mMap.polylines.size)
    }
}
