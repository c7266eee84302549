/*
 * Opens DistanceFinderActivity with location granted and a GPS fix at here. It waits for the map
 * and the first fix, then taps points through real touch events on the map view. Two taps must
 * give a distance in km, one line and a refresh button. A third tap must be refused with a toast
 * until refresh clears the markers. Every tap is converted from coordinates to a screen pixel
 * through the map's projection.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.AdsManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import obraro.liveearthcam.livestreetview.R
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
import org.robolectric.shadows.ShadowToast

// A plain Application: the app's own class is not in the build yet; the test starts the Koin
// definition the screens use (the settings store) as the app's module does.
@RunWith(RobolectricTestRunner::class)
class DistanceFinderActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The place every test's GPS fix reports; the first fix must centre the map here.
     */
    private val here = LatLng(51.5007, -0.1246)

    @Before
    fun setUp() {
        // Permissions and the fix are set before any activity is built, so the screen gets a
        // location as soon as it asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = here.latitude; longitude = here.longitude; time = System.currentTimeMillis()
        })
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the screen as the Dashboard card does and waits for the map and the first fix. */
    private fun open(): Pair<DistanceFinderActivity, GoogleMap> {
        val activity = Robolectric.buildActivity(
            DistanceFinderActivity::class.java, Intent(app, DistanceFinderActivity::class.java)
        ).setup().visible().get()
        // Two seconds for the map to load and the first fix to arrive.
        idle(2000)
        val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.mapArea) as SupportMapFragment
        var map: GoogleMap? = null
        // The callback runs on the main looper, so map is only set after the idle below.
        fragment.getMapAsync { map = it }
        idle(100)
        return activity to map!!
    }

    private fun tap(activity: DistanceFinderActivity, map: GoogleMap, point: LatLng) {
        // The first child of the map container is the view that takes the touches.
        val view = activity.findViewById<View>(R.id.mapArea).let { (it as android.view.ViewGroup).getChildAt(0) }
        val p = map.projection.toScreenLocation(point)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same pixel, 50 ms apart, form a tap that the map reads as a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        // Lets the click reach the screen and its marker be drawn before the next tap.
        idle(100)
    }

    @Test
    fun twoTappedPointsShowTheirDistanceInKm() {
        val (activity, map) = open()
        // The first fix centred the map on the device's place.
        assertEquals(here.latitude, map.cameraPosition.target.latitude, 1e-4)

        tap(activity, map, LatLng(51.5010, -0.1260))
        tap(activity, map, LatLng(51.5035, -0.1215))

        // About 415 m apart; the screen shows the metres converted to km.
        val shown = activity.findViewById<android.widget.TextView>(R.id.tvDistanceValue).text.toString()
        assertTrue(shown, shown.endsWith(" km"))
        // The two points are 0.0025° of latitude (about 278 m) and 0.0045° of longitude (about 312
        // m at 51.5°) apart, roughly 415 m. That is 0.415 km, within 0.011 of 0.42.
        assertEquals(0.42, shown.removeSuffix(" km").toDouble(), 0.011)
        assertEquals(1, map.polylines.size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivRefresh).visibility)
    }

    @Test
    fun aThirdPointIsRefusedUntilRefresh() {
        val (activity, map) = open()
        tap(activity, map, LatLng(51.5010, -0.1260))
        tap(activity, map, LatLng(51.5035, -0.1215))
        // Counted rather than fixed, so the check only requires that the third tap adds no marker.
        val markers = map.markers.size

        tap(activity, map, LatLng(51.5000, -0.1230))
        assertEquals(markers, map.markers.size)
        // The refusal is reported with the not_more_than_2_points toast.
        assertEquals(activity.getString(R.string.not_more_than_2_points), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.ivRefresh).performClick()
        // Refresh removes every marker and hides the distance panel, after which a single tap is
        // accepted again.
        assertEquals(0, map.markers.size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.distanceLayout).visibility)
        tap(activity, map, LatLng(51.5000, -0.1230))
        assertEquals(1, map.markers.size)
    }
}
