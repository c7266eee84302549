package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import app.ui.AdsManager
import java.time.Duration
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Voice navigation as the Dashboard card opens it: a recognised place name becomes the navigation target. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class VoiceNavigationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // The shadow geocoder answers only from this list. Clearing it first keeps places from
        // other tests out; with only Lisbon known, any other spoken name finds nothing.
        FedGeocoder.places.clear()
        FedGeocoder.places += FedGeocoder.place("Lisbon", 38.722, -9.139, "Praca do Comercio, Lisboa")
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Opened fresh for each test and closed in tearDown after Koin stops.
        db = CamsDb.getDatabase(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Polls for up to 5 s of real time, each round advancing the main looper clock 20 ms and
     * sleeping 20 ms. On timeout it returns quietly and leaves the failure to the caller's
     * assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Opens the screen as the Dashboard card does at my place, taps the mic and answers with [spoken]. */
    private fun speak(spoken: String): VoiceNavigation {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider is enabled and a fix sent before the screen is built, so a last known
        // position exists when it starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.9481; longitude = 7.4474; time = System.currentTimeMillis() }
        shadowOf(lm).simulateLocation(here)
        val activity = Robolectric.buildActivity(VoiceNavigation::class.java, Intent(app, VoiceNavigation::class.java))
            .setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // The same fix is sent again after start-up so it also reaches listeners the screen
        // registered while starting. targetLocation being set shows that it arrived.
        shadowOf(lm).simulateLocation(here)
        waitFor { activity.targetLocation != null }

        activity.findViewById<View>(R.id.ivMic).performClick()
        // The mic must start a speech recognition request for result, which is answered with the
        // spoken text as the only result.
        val speech = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(spoken)))
        return activity
    }

    @Test
    fun aSpokenPlaceIsFoundAndNavigatedTo() {
        val activity = speak("Lisbon")
        val placeText = activity.findViewById<TextView>(R.id.vnLocationText)
        waitFor { placeText.text.toString() == "Praca do Comercio, Lisboa" }
        assertEquals("Praca do Comercio, Lisboa", placeText.text.toString())

        // The action button starts an activity whose EXTRA_INTENT wraps the directions intent.
        // That intent's data runs from the current fix to the found place's coordinates.
        activity.findViewById<View>(R.id.vnActionButton).performClick()
        val directions = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.google.com/maps/dir/46.9481,7.4474/38.722,-9.139", directions.data.toString())
    }

    @Test
    fun anUnknownSpokenPlaceIsReportedAndNothingIsChosen() {
        val activity = speak("Atlantis")
        // A failed search shows only as a toast, so the test waits for one before checking that
        // the label and endLatLng were left unset.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.selected_location), activity.findViewById<TextView>(R.id.vnLocationText).text.toString())
        assertEquals(null, activity.endLatLng)
    }
}
