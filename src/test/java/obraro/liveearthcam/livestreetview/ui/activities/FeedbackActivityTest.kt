/*
 * Drives FeedbackActivity under Robolectric against a local FeedbackFormStandIn server, whose base
 * URL reaches the app through a system property set before each test. setUp also gives the
 * process-wide AdsManager this application's prefs, resets lastClickTime and registers an internet
 * capability for the active network. tearDown stops Koin, closes the server and clears the
 * property. Each test opens the screen with a rating extra, taps option rows and the submit
 * button, then checks what the server recorded and whether the activity finished.
 */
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
import app.ui.AdsManager
import java.time.Duration
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standins.feedback.FeedbackFormStandIn

/** The feedback screen as the Dashboard's drawer/rating opens it; the form goes to the feedback form stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * Robolectric gives each test a new application; every prefs and system service lookup below
     * goes through it.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server,
     * closed in tearDown.
     */
    private val server = FeedbackFormStandIn()

    @Before
    fun setUp() {
        // The app's Koin builds the form's Retrofit on first use, from this setting.
        System.setProperty("api.feedback.url", server.baseUrl)
        // The safe call makes this a no-op when no AdsManager instance exists yet.
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A process-wide timestamp, reset to 0 so state from an earlier test does not carry into
        // this one.
        com.bumptech.glide.lastClickTime = 0L
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registers capabilities that hold only NET_CAPABILITY_INTERNET for the active network, so
        // the test does not rely on Robolectric's default network state.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun tearDown() {
        // Koin is stopped so the next test's application starts a new context and builds the
        // form's Retrofit from that test's URL.
        stopKoin()
        server.close()
        System.clearProperty("api.feedback.url")
    }

    /**
     * The rating goes in as a Float extra. setup() runs create, start and resume, and visible()
     * attaches the window so views can be clicked.
     */
    private fun open(rating: Float): FeedbackActivity =
        Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java).putExtra("rating", rating))
            .setup().visible().get()

    /**
     * Polls for up to 5 s of wall time. Each round runs 20 ms of main looper time and sleeps 20
     * ms, so both posted main-thread work and network I/O on other threads can progress. On
     * timeout it simply returns, and the caller's assertions decide.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun tapOption(activity: FeedbackActivity, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rvOptions)
        // The list is measured with spec 0 (UNSPECIFIED) and laid out at 2000x2000 so its rows
        // exist as children. Every child is cast to TextView, and first throws if no row shows the
        // text.
        list.measure(0, 0); list.layout(0, 0, 2000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    @Test
    fun starsChipsAndCommentArePostedAndTheScreenClosesWithOk() {
        val activity = open(4f)
        // The rating passed in the intent (4) must show on the rating bar.
        assertEquals(4f, activity.findViewById<MyCustomRatingBar>(R.id.ratingBar).rating)
        tapOption(activity, activity.getString(R.string.app_crash))
        // Two options are picked and map_not_working is left unpicked, so the test can check that
        // unpicked options are not sent.
        tapOption(activity, activity.getString(R.string.too_many_ads))
        activity.findViewById<EditText>(R.id.etComments).setText("map freezes")
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()

        // The activity must finish before the server's record is read.
        waitFor { activity.isFinishing }
        // single() fails on zero or on more than one posted form, so a double submit would also
        // fail the test.
        val fields = server.submissions.single()
        assertEquals("4", fields["rating"])
        assertEquals("App Crash", fields["app_crash"])
        assertEquals("Too Many Ads", fields["too_many_ads"])
        assertTrue("map_not_working" !in fields)
        // The problem field must end with the picked options in tap order, one per line, then a
        // blank line and the comment. Only the ending is checked.
        assertTrue(fields["problem"]!!.endsWith("Problem:\nApp Crash\nToo Many Ads\n\nComments: map freezes"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anEmptyCommentSendsNothing() {
        val activity = open(5f)
        tapOption(activity, activity.getString(R.string.app_stuck))
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        // Runs 500 ms of looper time without waiting on other threads. A stuck option with no
        // comment must post nothing and leave the screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, server.submissions.size)
        assertTrue(!activity.isFinishing)
    }
}
