/*
 * Drives the live satellite screen under Robolectric with fine location granted, a simulated GPS
 * fix and a Geocoder shadow, then reads the address and kind labels the screen fills in. The setup
 * seeds the shadow's place list and opens the Room database, and teardown closes it. The address
 * arrives asynchronously, so waitFor advances the main looper and sleeps until the expected text
 * appears. A second test swaps in a geocoder shadow that reports an error and expects the
 * no-address text.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.dashboard.pricing.RemoteConfigRepository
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import retrofit2.Retrofit
import xk.ElevationApi

/** The live satellite screen as the Dashboard card opens it: my place and a tapped point with their addresses. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class LiveSatelliteViewActivityTest {
    /**
     * Robolectric gives each test a fresh application, so the database and permission grant below
     * are per test.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // The place list is reached through the class rather than an instance, so it outlives a
        // test; clearing it keeps the Muri entry from one run out of the next.
        FedGeocoder.places.clear()
        // The seeded point lies within a few ten-thousandths of a degree of the simulated fix
        // (46.9481, 7.4474) that the first test feeds in.
        FedGeocoder.places += FedGeocoder.place("Bern", 46.948, 7.447, "Bundesplatz 3, 3005 Bern")
        db = CamsDb.getDatabase(app)
        // The grant is on the shadow application and is made before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5000 ms of wall-clock time. Each round moves the paused main looper forward
     * 20 ms and sleeps 20 ms for real so other threads can post back. A timeout returns silently,
     * and the assert that follows reports it.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search through the view tree that returns the first MapView found, or null if
     * the tree has none.
     */
    private fun findMapView(view: View): MapView? = when (view) {
        is MapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMapView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun myPlaceThenATappedPointAreShownWithTheirAddresses() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider must be enabled on the shadow before simulateLocation, which sets the fix
        // the manager reports.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        // setup() runs create, start and resume, and visible() attaches the window so views get a
        // real size; the tap below needs a non-zero width and height.
        val activity = Robolectric.buildActivity(LiveSatelliteViewActivity::class.java, Intent(app, LiveSatelliteViewActivity::class.java))
            .setup().visible().get()
        val address = activity.findViewById<TextView>(R.id.satPlaceAddress)
        waitFor { address.text.toString() == "Bundesplatz 3, 3005 Bern" }
        assertEquals("Bundesplatz 3, 3005 Bern", address.text.toString())
        assertEquals(activity.getString(R.string.current_location), activity.findViewById<TextView>(R.id.satPlaceKind).text.toString())

        // A tap east of my place: the point under the finger gets its own marker and address.
        val mapView = findMapView(activity.binding.frame)!!
        // The tap point is three quarters across and halfway down, e.g. 810, 960 on a 1080×1920
        // map.
        val x = mapView.width * 3 / 4
        val y = mapView.height / 2
        // The projection turns the screen point into coordinates, so the Muri entry sits exactly
        // where the tap will resolve.
        val tapped = activity.mMap.projection.fromScreenLocation(Point(x, y))
        FedGeocoder.places += FedGeocoder.place("Muri", tapped.latitude, tapped.longitude, "Thunstrasse 80, 3074 Muri")
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same spot 50 ms apart, both with the same downTime, make a
        // single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        waitFor { address.text.toString() == "Thunstrasse 80, 3074 Muri" }
        assertEquals("Thunstrasse 80, 3074 Muri", address.text.toString())
        assertEquals(activity.getString(R.string.selected_location), activity.findViewById<TextView>(R.id.satPlaceKind).text.toString())
        // Two markers are expected: one for my place and one for the tapped point.
        assertEquals(2, activity.mMap.markers.size)

        activity.findViewById<View>(R.id.satTrafficCard).performClick()
        assertTrue(activity.mMap.isTrafficEnabled)
    }

    /** A geocoder whose service fails: a point look-up ends in onError. */
    @Implements(Geocoder::class)
    class FailingGeocoder {
        /**
         * Replaces the listener form of getFromLocation so that every look-up calls onError at
         * once and no address is ever delivered.
         */
        @Implementation
        protected fun getFromLocation(lat: Double, lon: Double, max: Int, listener: Geocoder.GeocodeListener) =
            listener.onError("service not available")
    }

    @Test
    @Config(shadows = [FailingGeocoder::class])
    fun myPlaceWhoseGeocodeFailsIsShownAsHavingNoAddress() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(LiveSatelliteViewActivity::class.java, Intent(app, LiveSatelliteViewActivity::class.java))
            .setup().visible().get()
        val address = activity.findViewById<TextView>(R.id.satPlaceAddress)
        // The expected text comes from resources, so the check holds in any locale.
        val noAddress = activity.getString(R.string.no_address_name_found)
        waitFor { address.text.toString() == noAddress }
        assertEquals(noAddress, address.text.toString())
        assertEquals(activity.getString(R.string.current_location), activity.findViewById<TextView>(R.id.satPlaceKind).text.toString())
    }
}
