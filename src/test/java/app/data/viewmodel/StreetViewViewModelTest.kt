/*
 * Runs StreetViewViewModel and RemoteConfigRepository against an HTTP server started on a free
 * local port, so elevation calls go over real sockets and get canned replies. setUp starts the
 * server, builds one Retrofit on its address for both the elevation and the form service, and
 * wires the repository and view model on the app's Room database. Each test sets replyBody before
 * its request, and received logs every request. Waits idle the main looper until a condition
 * holds, then once more.
 */
package app.data.viewmodel

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import xk.ElevationApi
import java.net.InetSocketAddress

/** Elevation request against a server on this machine; remote config parsing. (The feedback post is tested in FeedbackSubmitTest.) */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreetViewViewModelTest {
    private lateinit var server: HttpServer
    private lateinit var db: CamsDb
    private lateinit var repository: RemoteConfigRepository
    private lateinit var viewModel: StreetViewViewModel
    /**
     * The body every following request gets; empty means a 200 reply with no body.
     */
    private var replyBody = ""
    /**
     * Each request is logged as one string of method, URI and body, which the tests match with
     * startsWith and contains.
     */
    private val received = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, read back from server.address below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            received += ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().decodeToString()
            val bytes = replyBody.toByteArray()
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
            // reply of any length.
            ex.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
            ex.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"
        val retrofit = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()
        val app = RuntimeEnvironment.getApplication()
        db = CamsDb.getDatabase(app)
        val prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        repository = RemoteConfigRepository(prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(),
            FirebaseRemoteConfig.getInstance(), retrofit.create(ElevationApi::class.java))
        viewModel = StreetViewViewModel(repository, db.getPlaceDao(), prefs, CountryRepository(app),
            retrofit.create(PreferenceStore::class.java))
    }

    @After
    fun tearDown() {
        // runCatching because a test may already have stopped the server.
        runCatching { server.stop(0) }
        db.close()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle delivers anything posted in the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun altitudeOfAPointComesFromTheElevationReply() {
        replyBody = """{"results":[{"dataset":"aster30m","elevation":1203.5,"location":{"lat":46.5,"lng":7.9}}],"status":"OK"}"""
        val seen = mutableListOf<Double>()
        // Every altitude value is collected, so the check below also fails on a second or repeated
        // emission.
        viewModel.altitudeData.observeForever { seen += it }
        viewModel.fetchAltitude(LatLng(46.5, 7.9), "")
        waitFor { seen.isNotEmpty() }

        assertEquals(listOf(1203.5), seen)
        // The point travels as one URL-encoded locations parameter, with the comma sent as %2C,
        // under a /v1/ path. The logged request is the assertion's message, so a failure shows it.
        assertTrue(received.single(), received.single().startsWith("GET /v1/") && received.single().contains("locations=46.5%2C7.9"))
    }

    @Test
    fun unreachableElevationServerLeavesNoAltitude() {
        // Stopping the server makes the request fail to connect.
        server.stop(0)
        // Starts at a value no reply can equal, so the wait ends once altitudeStatus emits
        // anything, null included.
        var reply: Any? = "none"
        viewModel.altitudeStatus.observeForever { reply = it }
        viewModel.fetchAltitude(LatLng(46.5, 7.9), "")
        waitFor { reply != "none" }

        // On failure the status still emits an AltitudeNew whose results are null, and
        // altitudeData gets no value.
        assertNull((reply as obraro.liveearthcam.livestreetview.data.response.AltitudeNew).results)
        assertNull(viewModel.altitudeData.value)
    }

    @Test
    fun remoteConfigValuesAreAppliedFromTheirJson() {
        // Only defaults are set, and loadRemoteConfig reads them as it would fetched values. Each
        // key holds a JSON string the repository parses into its fields.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "iap_strategy_2025_release" to """{"exit_dialog":{"show":false,"discount":45},"main_paywall_variant":2}""",
            "release_may_2024" to """{"app_open_id":{"id":"open-1"},"feedback_email":{"value":"help@example.org"}}""",
            "homescreen_native_banner" to """{"Strategy":3,"Refresh":{"NativeRefresh":{"ToRefresh":false,"RefreshTime":12}}}"""
        ))
        var done = false
        // The callback marks completion, and the fields are read only after it has run.
        repository.loadRemoteConfig { done = true }
        waitFor { done }

        // Worked mapping: exit_dialog gives discount 45 and show false, main_paywall_variant gives
        // 2, Strategy gives 3, and NativeRefresh gives ToRefresh false and RefreshTime 12.
        assertEquals(45, repository.exitDialogDiscount)
        assertEquals(false, repository.exitDialogShow)
        assertEquals(2, repository.mainPaywallVariant)
        assertEquals(3, repository.strategy)
        assertEquals(false, repository.nativeRefresh)
        assertEquals(12, repository.nativeRefreshTime)
        // No banner entry is in the JSON, so true is bannerRefresh's value when the key is absent.
        assertEquals(true, repository.bannerRefresh)
        // appOpenId and feedbackEmail are holders read through value, filled from the
        // release_may_2024 entry.
        assertEquals("open-1", repository.appOpenId.value)
        assertEquals("help@example.org", repository.feedbackEmail.value)
    }

    @Test
    fun theLocationMadeHomeIsTheHomeLocationReadBack() {
        val dao = db.getPlaceDao()
        val saved = obraro.liveearthcam.livestreetview.data.model.LocationModel(0, "Office", "51.5,-0.12", "1 Main St")
        // The row is written synchronously through Room's performBlocking with
        // LocationWriteAction, and the returned row id is copied into the model before the model
        // is made home.
        saved.id = (androidx.room.util.performBlocking(dao.getDatabase(), false, true,
            app.cam.storage.LocationWriteAction(dao, saved, 1)) as Long).toInt()
        // saveLocation stores the model's id as home_location and publishes homeLocation.
        viewModel.saveLocation(saved)
        waitFor { viewModel.homeLocation.value != null }
        assertEquals(saved.id, repository.prefs.getInt("home_location"))
        // A later screen reads the home location back from the setting and the saved locations.
        viewModel.homeLocation.value = null
        // homeLocation is cleared first so this wait passes only when fetchDashboardData publishes
        // it again, resolving the stored id against the saved locations.
        viewModel.fetchDashboardData()
        waitFor { viewModel.homeLocation.value != null }
        assertEquals("Office", viewModel.homeLocation.value?.name)
    }
}
