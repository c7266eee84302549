/*
 * Sends feedback through StreetViewViewModel to a local form server and checks both the success
 * and the failure outcome. viewModel() wires the view model as the app does, with its form service
 * on ApiBaseUrls.feedbackForm. Each test sets the api.feedback.url property before calling it, so
 * the service is built against the server's address. awaitResult drives the main looper until
 * feedbackFlow leaves Neutral and Loading. One test checks the posted fields, and the other closes
 * the server first and expects the generic failure text.
 */
package app.data.viewmodel

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import api.PreferenceStore
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import network.ApiBaseUrls
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standins.feedback.FeedbackFormStandIn
import xk.ElevationApi

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackSubmitTest {
    /**
     * A getter, so every use reads the current test's application rather than one captured when
     * the test class was created.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The server records each submitted form as a field map in submissions.
     */
    private val server = FeedbackFormStandIn()

    /**
     * Closes the server and removes the URL property so no later test inherits either one.
     */
    @After
    fun tearDown() {
        server.close()
        System.clearProperty("api.feedback.url")
    }

    /** The view model as the app's modules build it, the form service on the feedback form setting. */
    private fun viewModel(): StreetViewViewModel {
        // AdsManager serves as the preference store here, backed by the default shared
        // preferences.
        val prefs = AdsManager().also { it.prefs = PreferenceManager.getDefaultSharedPreferences(context) }
        val db = CamsDb.getDatabase(context)
        val form = Retrofit.Builder().baseUrl(ApiBaseUrls.feedbackForm)
            .addConverterFactory(GsonConverterFactory.create()).build().create(PreferenceStore::class.java)
        val remote = RemoteConfigRepository(prefs, FirebaseDatabase.getInstance().getReference(), db.getCamDao(),
            FirebaseRemoteConfig.getInstance(), Retrofit.Builder().baseUrl("http://localhost/").build().create(ElevationApi::class.java))
        // The form service is passed last and kept apart from the repository's own Retrofit, whose
        // localhost base this test never serves.
        return StreetViewViewModel(remote, db.getPlaceDao(), prefs, CountryRepository(context), form)
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about five seconds, and returns the first status
     * that is neither Neutral nor Loading. On timeout it returns whatever the flow then holds, so
     * the caller's assertion reports the stuck state.
     */
    private fun awaitResult(vm: StreetViewViewModel): DataStatus {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val status = vm.feedbackFlow.value
            if (status != DataStatus.Neutral && status != DataStatus.Loading) return status
            Thread.sleep(25)
        }
        return vm.feedbackFlow.value
    }

    @Test
    fun feedbackIsPostedToTheFormServer() {
        // Must be set before viewModel() builds the form service from the feedback URL setting.
        System.setProperty("api.feedback.url", server.baseUrl)
        val vm = viewModel()
        // Only the non-null answers are expected to arrive as form fields; the check below
        // confirms app_stuck is absent.
        vm.submitFeedback(4, "App Crash", null, null, null, null, null, "Too Many Ads", "Problem:\nApp Crash", context)

        assertEquals(DataStatus.Feedback, awaitResult(vm))
        // single fails unless exactly one submission arrived, so a retry or a double post breaks
        // the test.
        val fields = server.submissions.single()
        assertEquals("4", fields["rating"])
        assertEquals("App Crash", fields["app_crash"])
        assertEquals("Too Many Ads", fields["too_many_ads"])
        assertEquals("Problem:\nApp Crash", fields["problem"])
        // An unanswered choice sends no field at all, not an empty one.
        assertTrue("app_stuck" !in fields)
    }

    @Test
    fun unreachableServerEndsInTheGenericFailure() {
        System.setProperty("api.feedback.url", server.baseUrl)
        // Closing after the URL is set leaves an address that refuses connections.
        server.close()
        val vm = viewModel()
        vm.submitFeedback(null, null, null, null, null, null, null, null, "Problem:", context)

        val status = awaitResult(vm)
        // The connection error is replaced by the app's localized generic string, so the expected
        // message comes from the resource rather than an exception text.
        assertTrue(status is DataStatus.Failure)
        assertEquals(context.getString(obraro.liveearthcam.livestreetview.R.string.something_went_wrong_please_try_again),
            (status as DataStatus.Failure).error?.message)
    }
}
