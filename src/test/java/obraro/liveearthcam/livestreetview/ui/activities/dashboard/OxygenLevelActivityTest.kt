/*
 * Shows OxygenLevelActivity turning my place's elevation into an oxygen percentage. An
 * ElevationStandIn is given one sample at the coordinates the test later posts, and its URL is
 * published through api.elevation.url. After the activity starts, a GPS position at those
 * coordinates is posted, and the test polls until the level text is filled. It then checks the
 * text and the value held by OxygenMeterView.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import network.ApiBaseUrls
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.utils.OxygenMeterView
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
import retrofit2.converter.gson.GsonConverterFactory
import standins.webapis.ElevationStandIn
import xk.ElevationApi

/** The oxygen level screen as the Dashboard card opens it: my place's elevation (stand-in) as oxygen. */
@RunWith(RobolectricTestRunner::class)
class OxygenLevelActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Answers elevation requests at its baseUrl; tearDown closes it and clears the URL property.
     */
    private val elevation = ElevationStandIn()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // The sample's coordinates match the position posted in the test, so the lookup returns
        // 2000.0 for my place.
        elevation.addSample(27.9881, 86.9250, 2000.0)
        // Elevation requests read their base URL from this property.
        System.setProperty("api.elevation.url", elevation.baseUrl)
        db = CamsDb.getDatabase(app)
        // The screen needs location permission before it can read my place.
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

    @Test
    fun myPlacesElevationShowsItsOxygenLevel() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The activity is created first, and the position is posted afterwards so it reaches the
        // location listener as an update.
        val activity = Robolectric.buildActivity(OxygenLevelActivity::class.java, Intent(app, OxygenLevelActivity::class.java))
            .setup().get()
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 27.9881; longitude = 86.9250; time = System.currentTimeMillis()
        })
        val level = activity.findViewById<TextView>(R.id.tvLevel)
        val end = System.currentTimeMillis() + 5000
        // Works like the waitFor helpers in the other files: it waits until the level text is no
        // longer empty, for at most 5000 ms, in 20 ms steps.
        while (level.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // 2000 m is about 6562 ft, in the 6000-7000 ft band.
        assertEquals("16.0%", level.text.toString())
        // The meter holds the same level as a whole number, 16, that the text shows as "16.0%".
        assertEquals(16, activity.findViewById<OxygenMeterView>(R.id.oxygenMeterView).oxygenLevel)
    }
}
