/*
 * Checks FeedbackViewModel.submit as the language picker uses it. After submit("de"), the callback
 * must run on the main thread, and by then the language code must be saved and the selectLang flag
 * set. The repository is assigned to store before submit is called. The test idles the main looper
 * for up to five seconds until the callback has recorded what it saw.
 */
package app.data.viewmodel

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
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

/** The language picker's submit: the code is saved, the picker marked done, then the screen's callback runs on the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackViewModelTest {
    @Test
    fun pickedLanguageIsStoredBeforeTheCallback() {
        val app = RuntimeEnvironment.getApplication()
        val db = CamsDb.getDatabase(app)
        val prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        // store is set right after construction, so submit has the repository to write through.
        val viewModel = FeedbackViewModel().apply {
            store = RemoteConfigRepository(prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(),
                FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        }
        var seenOnMain: Pair<String, Boolean>? = null
        viewModel.submit("de") {
            assertTrue(Looper.myLooper() == Looper.getMainLooper())
            // Both values are captured inside the callback, which proves they were written before
            // it ran, not merely at some later point.
            seenOnMain = prefs.getString("langCode") to prefs.prefs.getBoolean("selectLang", false)
        }
        val end = System.currentTimeMillis() + 5000
        while (seenOnMain == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A null here means the callback never ran within the five-second wait.
        assertEquals("de" to true, seenOnMain)
        db.close()
    }
}
