/*
 * Builds the world clock view model on the app's Room database and checks the two lists it
 * publishes. countries holds the clocks stored in the timezones table, and parkings holds every
 * country's timezones from CountryRepository. The row is inserted with raw SQL before the view
 * model exists, because the test never calls a load method and the lists are filled from
 * construction on. The test then polls for up to eight seconds until both values are Timezones.
 */
package app.data.viewmodel

import android.app.Application
import android.os.Looper
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.dashboard.pricing.ReviewManager
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import xk.ElevationApi

/** The world clock's view model: the clocks added (Room) and every country's timezones, each as Timezones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStatusViewModelTest {
    @Test
    fun addedClocksAndAllTimezonesArePublished() {
        val app = RuntimeEnvironment.getApplication()
        val db = CamsDb.getDatabase(app)
        // The null flag column is accepted by the table, and this single row makes Paris the only
        // added clock.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO timezones (timezoneId, name, timezoneStandard, flag) VALUES (?, ?, ?, ?)",
            arrayOf("Europe/Paris", "Paris", "Central European Standard Time", null))
        val repository = RemoteConfigRepository(AdsManager(), FirebaseDatabase.getInstance().reference, db.getCamDao(),
            FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        val viewModel = DataStatusViewModel(ReviewManager(db.getFavoriteDao(), CountryRepository(app)), repository)

        val end = System.currentTimeMillis() + 8000
        // Each pass idles the main looper so posted values land, then sleeps briefly so work
        // running on other threads can progress.
        while ((viewModel.countries.value !is DataStatus.Timezones || viewModel.parkings.value !is DataStatus.Timezones)
            && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val added = (viewModel.countries.value as DataStatus.Timezones).data
        assertEquals(listOf("Paris"), added.map { it.name })
        val all = (viewModel.parkings.value as DataStatus.Timezones).data
        // single also fails if America/Aruba appears twice, so a timezone duplicated across
        // countries breaks this check.
        val aruba = all.single { it.timezoneId == "America/Aruba" }
        assertEquals("Aruba", aruba.name)
        assertTrue(all.any { it.timezoneId == "Asia/Tokyo" })
        db.close()
    }
}
