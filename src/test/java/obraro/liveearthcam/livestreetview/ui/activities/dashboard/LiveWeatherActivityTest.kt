/*
 * Runs the live weather screen against WeatherStandIn's server, which holds stations for Bern and
 * Lisbon, with FedGeocoder places at the same coordinates. setUp points the app at that server
 * through the api.weather.url property, resets the shared weather client and gives the active
 * network internet capability; tearDown undoes all of it so no test reaches another's server.
 * openAt builds the screen first and delivers the GPS location afterwards. The tests wait for a
 * temperature before checking city, description, humidity and, after a search, wind.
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
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import location.FedGeocoder
import network.RetrofitHolder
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import standins.webapis.WeatherStandIn
import xk.ElevationApi

/** The live weather screen as the Dashboard card opens it, its weather from the OpenWeatherMap stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class LiveWeatherActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One server per test instance, closed in tearDown.
     */
    private val weather = WeatherStandIn()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // Bern's "Clouds", 20.0 and 60 are what myPlaceShowsItsCityAndWeather expects to see.
        // Lisbon's 15.0 and 6.5 are what the search test expects as 15 and 23.4 Km/h.
        weather.addStation(WeatherStandIn.Station("Bern", "CH", 46.948, 7.447, "Clouds", "broken clouds", 20.0, 60, 1015, 3.0, 200, 75))
        weather.addStation(WeatherStandIn.Station("Lisbon", "PT", 38.722, -9.139, "Rain", "light rain", 15.0, 88, 1009, 6.5, 270, 90))
        FedGeocoder.places.clear()
        // Places at the stations' coordinates supply the city names the screen shows.
        FedGeocoder.places += listOf(FedGeocoder.place("Bern", 46.948, 7.447), FedGeocoder.place("Lisbon", 38.722, -9.139))
        // The property and the holder are set together: the URL names this test's server, and
        // clearing the holder leaves no client built for another server.
        System.setProperty("api.weather.url", weather.baseUrl)
        RetrofitHolder.weatherApi = null
        db = CamsDb.getDatabase(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The active network is given INTERNET capability so a connectivity check sees a
        // connection.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        db.close()
        // Closing the server and clearing the holder and property keep the next test from reaching
        // this server.
        weather.close()
        RetrofitHolder.weatherApi = null
        System.clearProperty("api.weather.url")
    }

    /**
     * Polls for up to 5 s, running 20 ms of main-looper work and sleeping 20 ms each round; on
     * timeout it just returns, and the assertion after the wait reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * The location is simulated after setup, so the screen receives it as a live update rather
     * than a stored one.
     */
    private fun openAt(lat: Double, lon: Double): LiveWeatherActivity {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(LiveWeatherActivity::class.java, Intent(app, LiveWeatherActivity::class.java))
            .setup().get()
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        })
        return activity
    }

    @Test
    fun myPlaceShowsItsCityAndWeather() {
        // 46.95, 7.45 lies next to the Bern station and place at 46.948, 7.447.
        val activity = openAt(46.95, 7.45)
        val temperature = activity.findViewById<TextView>(R.id.tv_tem)
        waitFor { temperature.text.isNotEmpty() }
        // 20 °C comes as 293.15 K; the screen takes 273.17 off and rounds.
        assertEquals("20", temperature.text.toString())
        assertEquals("Bern", activity.findViewById<TextView>(R.id.tv_location_address).text.toString())
        assertEquals("Clouds", activity.findViewById<TextView>(R.id.tv_weather_des).text.toString())
        assertEquals("60 %", activity.findViewById<TextView>(R.id.tv_humidity).text.toString())
    }

    @Test
    fun aSearchedCityShowsItsWeather() {
        val activity = openAt(46.95, 7.45)
        val temperature = activity.findViewById<TextView>(R.id.tv_tem)
        waitFor { temperature.text.isNotEmpty() }

        // Typing the city name starts the search, and the wait lasts until suggestions arrive.
        activity.findViewById<EditText>(R.id.weatherSearchUrl).setText("Lisbon")
        val suggestions = activity.findViewById<RecyclerView>(R.id.rvSuggestion)
        waitFor { (suggestions.adapter?.itemCount ?: 0) > 0 }
        // Without a layout pass, the first suggestion row would not exist as a child to click.
        suggestions.measure(1000, 1000); suggestions.layout(0, 0, 1000, 1000)
        suggestions.getChildAt(0).performClick()

        // Lisbon's 15.0 °C arrives as 288.15 K; minus 273.17 gives 14.98, which rounds to 15.
        waitFor { temperature.text.toString() == "15" }
        assertEquals("15", temperature.text.toString())
        assertEquals("Lisbon", activity.findViewById<TextView>(R.id.tv_location_address).text.toString())
        // Lisbon's 6.5 m/s (the request asks no units, so the reply is in metres per second) is 23.4 km/h.
        assertEquals("23.4 Km/h", activity.findViewById<TextView>(R.id.tv_wind).text.toString())
    }
}
