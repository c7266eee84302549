/*
 * Tests MainViewModel against the app's Room database. setUp inserts two saved locations, Office
 * then Home, and each test builds its view model only afterwards. The first test stores 2 as
 * home_location and expects the view model to publish the Home row. The second empties the package
 * metadata so no Maps key is present, and expects a route request to fail with the view model's
 * fixed message. waitFor drives the main looper with short sleeps for up to five seconds.
 */
package app.data.viewmodel

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import xk.ElevationApi

/** The saved home location found among the saved locations; a route asked with no Maps key fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelTest {
    /**
     * Held as fields so tearDown can close the same database and tests can write preferences
     * before building the view model.
     */
    private lateinit var db: CamsDb
    private lateinit var prefs: AdsManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        db = CamsDb.getDatabase(app)
        prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        val sql = db.openHelper.writableDatabase
        // Insertion order fixes the ids, Office first and Home second, and the home_location value
        // 2 in the first test relies on that.
        for (name in listOf("Office", "Home")) {
            sql.execSQL("INSERT INTO locations (name, location, locationAddress) VALUES (?, ?, ?)", arrayOf(name, "1.0,2.0", "$name street"))
        }
    }

    @After
    fun tearDown() = db.close()

    /**
     * Built per test after setUp's rows exist and after any preference the test has stored.
     */
    private fun viewModel(): MainViewModel {
        val repository = RemoteConfigRepository(prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(),
            FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        return MainViewModel(db.getRouteDao(), db.getPlaceDao(), DirectionsClient(RuntimeEnvironment.getApplication()), prefs, repository)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun homeLocationIsTheSavedLocationWithTheStoredId() {
        // Stored before the view model exists, since nothing is called afterwards and the view
        // model must read the home id on its own when created.
        prefs.putInt("home_location", 2)
        val viewModel = viewModel()
        // _statusLiveData stays null until the row with the stored id is found.
        waitFor { viewModel._statusLiveData.value != null }
        assertEquals("Home", (viewModel._statusLiveData.value as LocationModel).name)
    }

    @Test
    fun routeWithoutAMapsKeyEndsInFailure() {
        // The manifest carries a key; this package info has none.
        val app = RuntimeEnvironment.getApplication()
        // Replacing the metadata with an empty Bundle removes the Maps key the route request
        // reads.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = android.os.Bundle()
        val viewModel = viewModel()
        viewModel.requestRoute(LatLng(1.0, 2.0), LatLng(1.5, 2.5))
        // The failure carries the view model's fixed text for a missing key.
        waitFor { viewModel.statusFlow.value is DataStatus.Failure }
        assertEquals("Google Maps API key is not configured", (viewModel.statusFlow.value as DataStatus.Failure).error?.message)
    }
}
