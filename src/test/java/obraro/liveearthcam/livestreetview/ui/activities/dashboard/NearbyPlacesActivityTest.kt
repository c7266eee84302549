/*
 * Runs NearbyPlacesActivity with location permission and a GPS position. It waits until all 12
 * categories are listed and the activity has a current location. Typing into the search field
 * narrows the list, and tapping the one remaining row must launch Google Maps with a geo query
 * around my coordinates. The Koin started by the application is stopped after each test, and the
 * database is closed.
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
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.NearbyPlacesRepository
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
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
import retrofit2.Retrofit
import xk.ElevationApi
import xk.PlacesApiService

/** The nearby places screen as the Dashboard card opens it: categories, the search among them, one searched near me. */
@RunWith(RobolectricTestRunner::class)
class NearbyPlacesActivityTest {
    /**
     * Robolectric's application, used for services, the permission grant and the database.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp and closed in tearDown.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        db = CamsDb.getDatabase(app)
        val prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
        val repository = RemoteConfigRepository(
            prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(), FirebaseRemoteConfig.getInstance(),
            retrofit.create(ElevationApi::class.java)
        )
        // Without this grant the activity would have no current location, and the wait for
        // currentLocation would time out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5000 ms, advancing the main looper 20 ms and sleeping 20 ms each turn, and
     * returns without failing on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun aSearchedCategoryIsLookedUpAroundMyPlace() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(NearbyPlacesActivity::class.java, Intent(app, NearbyPlacesActivity::class.java))
            .setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.npList)
        // Both conditions are needed: the list fills without the location, but the maps query
        // tapped later needs currentLocation.
        waitFor { (list.adapter?.itemCount ?: 0) == 12 && activity.currentLocation != null }
        assertEquals(12, list.adapter!!.itemCount)

        // The search control must be clicked before the input takes text.
        activity.findViewById<android.view.View>(R.id.npSearch).performClick()
        // "hosp" matches only the Hospitals category, which leaves a single row.
        activity.findViewById<EditText>(R.id.npSearchInput).setText("hosp")
        waitFor { list.adapter!!.itemCount == 1 }
        // The list is laid out so that its first child view exists for reading and clicking.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        // Each row view is itself a TextView, so the row can be read without looking inside it.
        val row = list.getChildAt(0) as TextView
        assertEquals("Hospitals", row.text.toString())

        row.performClick()
        // The row click starts an activity instead of opening a screen in the app, and Robolectric
        // records that intent here.
        val maps = shadowOf(activity).nextStartedActivity
        // The URI carries my position as lat,lon and a lower-case singular query, so the label
        // "Hospitals" searches for "hospital".
        assertEquals("geo:46.9481,7.4474?q=hospital", maps.data.toString())
        // The intent is limited to the Google Maps package, so it does not open a chooser.
        assertEquals("com.google.android.apps.maps", maps.`package`)
    }
}
