/*
 * Covers ParkingActivity and ParkingListActivity against the real Room database. FedGeocoder is
 * installed as a shadow and given known addresses, and the tests post GPS positions and tap the
 * map. They check which address the screen shows, what "park here" saves through getRouteDao(),
 * how a parking chosen in the list comes back through an activity result and turns into a
 * directions link, and that deleting or failing to read parkings works through the dialogs and
 * toasts. Each test stops the application's Koin and closes the database afterwards.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.MainViewModel
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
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
import xk.ElevationApi

/** The parking screen as the Dashboard card opens it, and its saved parkings list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class ParkingActivityTest {
    /**
     * Robolectric's application for system services, the permission grant and the database.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp and closed in tearDown. The tests read saved parkings straight from it.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // The places list outlives each test, so it is emptied first and then refilled with the
        // single Bern address.
        FedGeocoder.places.clear()
        // Registered at 46.948, 7.447, while the tests post 46.9481, 7.4474. The tests expect the
        // posted position to resolve to this address all the same.
        FedGeocoder.places += FedGeocoder.place("Bern", 46.948, 7.447, "Bundesplatz 3, 3005 Bern")
        db = CamsDb.getDatabase(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marks the active network as having internet, so the screen's connectivity checks pass.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5000 ms in 20 ms looper and sleep steps, and returns silently on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun parkHereSavesMyPlaceWithItsAddress() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(ParkingActivity::class.java, Intent(app, ParkingActivity::class.java))
            .setup().visible().get()
        // Two seconds of looper time let the map and the location request start before the
        // position is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        val address = activity.findViewById<TextView>(R.id.parkingActionText)
        waitFor { address.text.toString() == "Bundesplatz 3, 3005 Bern" }
        // The point is my place itself (under 550 m away), so the button offers navigation.
        assertEquals(activity.getString(R.string.start_navigation), activity.findViewById<TextView>(R.id.parkingActionButton).text.toString())

        // With my place selected, the button saves it as a parking.
        activity.findViewById<TextView>(R.id.parkingActionButton).performClick()
        var saved = emptyList<ParkingModel>()
        // The lambda assigns saved on every poll, so after the wait the variable holds the last
        // query's rows.
        waitFor { saved = db.getRouteDao().getParkingsByName("Bundesplatz 3, 3005 Bern"); saved.isNotEmpty() }
        // The location is stored as "latitude,longitude" text with the posted values.
        assertEquals("46.9481,7.4474", saved.single().location)
        assertEquals("Bundesplatz 3, 3005 Bern", saved.single().locationAddress)
    }

    @Test
    fun aTappedPointStaysSelectedAsMyPlaceUpdates() {
        // A second address, at the point that will be tapped on the map.
        FedGeocoder.places += FedGeocoder.place("Office", 46.9400, 7.4400, "Laupenstrasse 1, 3008 Bern")
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(ParkingActivity::class.java, Intent(app, ParkingActivity::class.java))
            .setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // A local helper so the same position can be posted twice. elapsedRealtimeNanos is set to
        // the current clock, so each post has a current timestamp.
        fun fix() = shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        fix()
        val address = activity.findViewById<TextView>(R.id.parkingActionText)
        waitFor { address.text.toString() == "Bundesplatz 3, 3005 Bern" }

        val point = com.google.android.gms.maps.model.LatLng(46.9400, 7.4400)
        // Moves the camera to the point at zoom 15 so the point is on screen before it is
        // converted to pixels.
        activity.mMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(point, 15f))
        // Converts the point to the screen pixel to tap, using the projection after the camera
        // move.
        val p = activity.mMap.projection.toScreenLocation(point)
        // The map is taken to be mapArea's first child, and the touch events go to it.
        val map = activity.findViewById<android.view.ViewGroup>(R.id.mapArea).getChildAt(0)
        val t = android.os.SystemClock.uptimeMillis()
        // A DOWN and an UP 50 ms apart at the same pixel make a tap on the point.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        waitFor { address.text.toString() == "Laupenstrasse 1, 3008 Bern" }

        // My place's next update leaves the tapped point selected, so park here saves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000))
        // The same position is posted again, more than six seconds after the first.
        fix()
        // Gives the update half a second of looper time to run before the address is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("Laupenstrasse 1, 3008 Bern", address.text.toString())
        activity.findViewById<TextView>(R.id.parkingActionButton).performClick()
        var saved = emptyList<ParkingModel>()
        waitFor { saved = db.getRouteDao().getParkingsByName("Laupenstrasse 1, 3008 Bern"); saved.isNotEmpty() }
        // Splits the stored "lat,lon" text into two doubles for the comparisons with tolerance
        // below.
        val (lat, lon) = saved.single().location.split(",").map { it.toDouble() }
        // The tolerance of 1e-3 degrees allows for the small difference between the tapped pixel
        // and the exact point.
        assertEquals(46.94, lat, 1e-3)
        assertEquals(7.44, lon, 1e-3)
    }

    @Test
    fun aParkingChosenInTheListIsShownAndNavigatedTo() {
        // The stored location uses the text form "lat,lon", which the screen parses when this
        // parking is chosen.
        db.getRouteDao().insertParking(ParkingModel(0, "Office", "46.9400,7.4400", "Laupenstrasse 1, 3008 Bern"))
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(ParkingActivity::class.java, Intent(app, ParkingActivity::class.java))
            .setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        val address = activity.findViewById<TextView>(R.id.parkingActionText)
        waitFor { address.text.toString() == "Bundesplatz 3, 3005 Bern" }

        activity.findViewById<android.view.View>(R.id.ivParkings).performClick()
        // The parkings icon must start ParkingListActivity for a result, which this call returns
        // and checks.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ParkingListActivity::class.java.name, started.intent.component!!.className)
        // Hands back the saved row as the list would, so the activity's result handler shows that
        // parking.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra("selected_parking", db.getRouteDao().getParkingsByName("Office").single()))
        waitFor { address.text.toString() == "Laupenstrasse 1, 3008 Bern" }
        assertEquals("Laupenstrasse 1, 3008 Bern", address.text.toString())

        activity.findViewById<android.view.View>(R.id.parkingNavigateButton).performClick()
        // Navigation starts a chooser, and the directions intent is wrapped in its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val directions = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link runs from my position to the parking. The stored "46.9400,7.4400" shows as
        // 46.94,7.44 because it is parsed to doubles, which drop the trailing zeros.
        assertEquals("https://www.google.com/maps/dir/46.9481,7.4474/46.94,7.44", directions.data.toString())
    }

    @Test
    fun aSavedParkingIsListedAndDeletedAfterConfirmation() {
        // One saved parking, so the list should show exactly one row.
        db.getRouteDao().insertParking(ParkingModel(0, "Office", "46.9481,7.4474", "Bundesplatz 3, 3005 Bern"))
        val activity = Robolectric.buildActivity(ParkingListActivity::class.java, Intent(app, ParkingListActivity::class.java))
            .setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvParking)
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        // The list is laid out so its first row view exists.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        assertEquals("Office", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // The row's more icon opens a menu dialog with a delete entry.
        list.getChildAt(0).findViewById<android.view.View>(R.id.ivMore).performClick()
        // Delete opens a second dialog, so the next getLatestDialog call returns that
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.parkingMenuDelete).performClick()
        // Only after this confirmation should the row disappear from the database.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.posButton).performClick()
        waitFor { db.getRouteDao().getParkingsByName("Office").isEmpty() }
        assertEquals(0, db.getRouteDao().getParkingsByName("Office").size)
    }

    @Test
    fun aParkingsReadFailureIsShownAsAMessage() {
        // The table no longer has the column the DAO reads, so the saved parkings cannot be read.
        db.openHelper.writableDatabase.execSQL("ALTER TABLE parking RENAME COLUMN name TO title")
        // No activity reference is kept, because the result is checked only through the toast.
        Robolectric.buildActivity(ParkingListActivity::class.java, Intent(app, ParkingListActivity::class.java)).setup().visible()
        // Waits until any toast has been shown.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The toast repeats the database error, which names the column 'name' that the query could
        // not find.
        assertEquals(true, ShadowToast.getTextOfLatestToast()?.contains("'name'"))
    }
}
