package app.ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import app.dashboard.pricing.RemoteConfigRepository
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import xk.ElevationApi
import java.time.Duration

// The splash consent step as SplashActivity's first, online run starts it; the consent server cannot
// be reached here, so the request fails.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentUtilsTest {
    @Test
    fun consentStepEndsWithinItsTimeoutAndCallsOnOnce() {
        val app: Application = RuntimeEnvironment.getApplication()
        val repository = RemoteConfigRepository(AdsManager(), FirebaseDatabase.getInstance().reference, CamsDb.getDatabase(app).getCamDao(),
            FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<Any?>()

        ConsentUtils.requestGdprConsent(activity, repository) { results += it }
        assertEquals(emptyList<Any?>(), results)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), results)
        // The 8 s timeout passes without calling on a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(listOf(false), results)
    }
}
