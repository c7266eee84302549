/*
 * Opens AltitudeActivity, taps or locates a point, and waits for the elevation answer to reach the
 * screen. setUp adds one sample to ElevationStandIn and points the elevation API at it through a
 * system property. It also opens the Room database and grants fine location. tearDown undoes each
 * of these. Because the answer arrives off the main thread, waitFor alternates real sleeps with
 * main-looper idling until the text changes. The requests ElevationStandIn records show what the
 * screen asked for.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import app.ui.AdsManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import network.ApiBaseUrls
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standins.webapis.ElevationStandIn
import xk.ElevationApi

/** The altitude screen as the Dashboard card opens it, its elevations from the Open Topo Data stand-in. */
@RunWith(RobolectricTestRunner::class)
class AltitudeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds the samples the tests add and records each request it receives; the assertions read
     * those requests back.
     */
    private val elevation = ElevationStandIn()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        elevation.addSample(46.5580, 7.8350, 1234.0)
        // Directs elevation requests to elevation.baseUrl; tearDown clears the property so it does
        // not carry into other tests.
        System.setProperty("api.elevation.url", elevation.baseUrl)
        // Kept in a field so that tearDown can close the same instance.
        db = CamsDb.getDatabase(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        db.close()
        elevation.close()
        System.clearProperty("api.elevation.url")
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(condition: () -> Boolean) {
        // A wall-clock deadline of 5 s. Each round advances the main looper by 20 ms and also
        // really sleeps 20 ms, because the answer comes back on another thread. On timeout the
        // loop simply returns, and the assertion that follows fails.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle(20)
            Thread.sleep(20)
        }
    }

    /** Opens the screen as the Dashboard card does, then taps the map at [point]. */
    private fun openAndTap(point: LatLng): AltitudeActivity {
        val activity = Robolectric.buildActivity(AltitudeActivity::class.java, Intent(app, AltitudeActivity::class.java))
            .setup().visible().get()
        // Two seconds for the map fragment to load and the screen to settle before the map is
        // requested.
        idle(2000)
        val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.mapArea) as SupportMapFragment
        var map: GoogleMap? = null
        // The callback runs on the main looper, so map is only set after the idle below.
        fragment.getMapAsync { map = it }
        idle(100)
        // Centring on the point at zoom 15 puts it on screen, so the projection below gives a
        // pixel inside the map view.
        map!!.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(point, 15f))
        val p = map!!.projection.toScreenLocation(point)
        val mapView = (activity.findViewById<ViewGroup>(R.id.mapArea)).getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same pixel, 50 ms apart, form a tap that the map reads as a
        // click at point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        return activity
    }

    @Test
    fun tappedPointShowsItsAltitudeInMetresThenFeet() {
        val activity = openAndTap(LatLng(46.5580, 7.8350))

        val value = activity.findViewById<TextView>(R.id.tvAltitude)
        waitFor { value.text.endsWith(" m") }
        // Metres are shown with two decimals: 1234.0 becomes 1234.00 m.
        assertEquals("1234.00 m", value.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cvLocationDetails).visibility)
        // single() also fails unless exactly one request was made.
        assertTrue(elevation.requests.single().query["locations"]!!.startsWith("46.55"))

        activity.findViewById<View>(R.id.tvDistanceUnit).performClick()
        // The switch to feet is checked at once, with no waiting: 1234 m ÷ 0.3048 m per ft =
        // 4048.556…, shown as 4048.56 ft.
        assertEquals("4048.56 ft", value.text.toString())
    }

    @Test
    fun oneTapOnLocateShowsTheAltitudeOfMyPlace() {
        val lm = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        // Fixes the device at the sample's coordinates, so the locate button leads to the 1234 m
        // sample.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 46.5580; longitude = 7.8350; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(AltitudeActivity::class.java, Intent(app, AltitudeActivity::class.java))
            .setup().visible().get()
        idle(2000)

        activity.findViewById<View>(R.id.ivCurrentLocation).performClick()
        val value = activity.findViewById<TextView>(R.id.tvAltitude)
        waitFor { value.text.endsWith(" m") }
        assertEquals("1234.00 m", value.text.toString())
    }

    @Test
    fun aPointOnThePrimeMeridianIsTakenForNoLocation() {
        val activity = openAndTap(LatLng(51.4779, 0.0))
        idle(500)
        // A longitude of exactly 0.0 is taken for no location: within 500 ms no request is made
        // and the details card stays hidden.
        assertEquals(0, elevation.requests.size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cvLocationDetails).visibility)
    }
}
