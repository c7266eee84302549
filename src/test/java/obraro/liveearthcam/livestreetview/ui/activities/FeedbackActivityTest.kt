package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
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
import network.ApiBaseUrls
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import retrofit2.converter.gson.GsonConverterFactory
import standins.feedback.FeedbackFormStandIn
import xk.ElevationApi

/** The feedback screen as the Dashboard's drawer/rating opens it; the form goes to the feedback form stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = FeedbackFormStandIn()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        System.setProperty("api.feedback.url", server.baseUrl)
        db = CamsDb.getDatabase(app)
        val prefs = AdsManager().apply { this.prefs = PreferenceManager.getDefaultSharedPreferences(app) }
        val form = Retrofit.Builder().baseUrl(ApiBaseUrls.feedbackForm)
            .addConverterFactory(GsonConverterFactory.create()).build().create(PreferenceStore::class.java)
        val repository = RemoteConfigRepository(prefs, FirebaseDatabase.getInstance().reference, db.getCamDao(),
            FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        startKoin {
            androidContext(app)
            modules(module {
                single { prefs }
                viewModel { StreetViewViewModel(repository, db.getPlaceDao(), prefs, CountryRepository(app), form) }
            })
        }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
        server.close()
        System.clearProperty("api.feedback.url")
    }

    private fun open(rating: Float): FeedbackActivity =
        Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java).putExtra("rating", rating))
            .setup().visible().get()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun tapOption(activity: FeedbackActivity, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rvOptions)
        list.measure(0, 0); list.layout(0, 0, 2000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    @Test
    fun starsChipsAndCommentArePostedAndTheScreenClosesWithOk() {
        val activity = open(4f)
        assertEquals(4f, activity.findViewById<MyCustomRatingBar>(R.id.ratingBar).rating)
        tapOption(activity, activity.getString(R.string.app_crash))
        tapOption(activity, activity.getString(R.string.too_many_ads))
        activity.findViewById<EditText>(R.id.etComments).setText("map freezes")
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()

        waitFor { activity.isFinishing }
        val fields = server.submissions.single()
        assertEquals("4", fields["rating"])
        assertEquals("App Crash", fields["app_crash"])
        assertEquals("Too Many Ads", fields["too_many_ads"])
        assertTrue("map_not_working" !in fields)
        assertTrue(fields["problem"]!!.endsWith("Problem:\nApp Crash\nToo Many Ads\n\nComments: map freezes"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anEmptyCommentSendsNothing() {
        val activity = open(5f)
        tapOption(activity, activity.getString(R.string.app_stuck))
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, server.submissions.size)
        assertTrue(!activity.isFinishing)
    }
}
