/*
 * Drives the Dashboard under Robolectric. Each case sets a chosen language, an online network and
 * fresh process-wide state, builds a visible Dashboard, then clicks views and reads the next
 * started intent, the latest dialog or the latest toast. idle() advances looper time in steps,
 * while waitFor also sleeps in real time for work done off the main thread. The home-location
 * cases go on into LocationShareActivity, with FedGeocoder answering address look-ups, and hand
 * its result back to the Dashboard.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import location.FedGeocoder
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Dashboard as the language screen opens it (a language chosen, free user, ads never fill). */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var activity: Dashboard

    @Before
    fun setUp() {
        // Process-wide state outlives each Robolectric application: the click debounce's last time
        // and the settings store's prefs (AdsManager.instance) start over as in a fresh process.
        com.bumptech.glide.lastClickTime = 0L
        // The safe call skips the reset when no AdsManager instance exists yet.
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("langCode", "en").putBoolean("selectLang", true).putBoolean("treamCondition", true).apply()
        // Online: the home-location card, the speedometer's paywall and the exit offer need the network.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // visible() attaches the window, so clicks and later touch events reach real views.
        activity = Robolectric.buildActivity(Dashboard::class.java).setup().visible().get()
        idle()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Any of these three screens counts as the paywall, so the cases accept whichever one the free
     * user is sent to.
     */
    private val paywalls = setOf(PremiumActivity::class.java.name, NewPaywallVariantActivity::class.java.name,
        "com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity")

    /**
     * Advances three seconds of looper time in one-second steps, so tasks posted with short delays
     * also run.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Waits up to five seconds of real time, advancing the looper 20 ms per round. It returns
     * silently on timeout, so the assertion after it is what fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Returns the next intent in the activity's queue, or null if the click started none. Each
     * call takes one intent from the queue.
     */
    private fun click(id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun toolCardOpensItsScreen() {
        assertEquals(CompassActivity::class.java.name, click(R.id.cnCompass)?.component?.className)
    }

    @Test
    fun liveCamsCardOpensTheCams() {
        assertEquals(MainActivity::class.java.name, click(R.id.liveCamsLayout)?.component?.className)
    }

    @Test
    fun drawerItemsOpenTheirTargets() {
        // Share and privacy policy are checked by action, the other items by target class.
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.clShareUs)?.action)
        assertEquals(FeedbackActivity::class.java.name, click(R.id.clFeedback)?.component?.className)
        assertEquals(Intent.ACTION_VIEW, click(R.id.clPrivacyPolicy)?.action)
        assertEquals(LanguageDashboard::class.java.name, click(R.id.clLanguage)?.component?.className)
        // Rate us starts no activity; it shows an AlertDialog instead.
        click(R.id.clRateUs)
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        assertTrue(click(R.id.clPremium)?.component?.className in paywalls)
    }

    @Test
    fun languagePickedInTheDrawerIsSavedAndApplied() {
        val pick = click(R.id.clLanguage)!!
        // Hands back what the language screen would return, with es as the picked code.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().putExtra("selected_language", "es"))
        idle()
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(activity).getString("langCode", null))
        // Both the saved code and the activity's locale must be es.
        assertEquals("es", activity.resources.configuration.locales[0].language)
    }

    @Test
    fun speedometerOpensThePaywallForAFreeUser() {
        val next = click(R.id.cnSpeedometer)?.component?.className
        // The failure message is the class that was opened, so a failure names it.
        assertTrue(next, next in paywalls)
    }

    @Test
    fun homeLocationCardAndItsNameDialog() {
        val pick = click(R.id.clHomeLocation)
        assertEquals(LocationShareActivity::class.java.name, pick?.component?.className)
        assertTrue(pick!!.getBooleanExtra("select_location", false))
        // Without a home location, the edit icon only shows a toast.
        click(R.id.ivEditHomeLocation)
        assertEquals(activity.getString(R.string.home_location_not_selected), ShadowToast.getTextOfLatestToast())

        // A place made home (as one handed back by the location screen is), then renamed: the card shows the new name.
        activity.dashboardViewModel.saveLocation(LocationModel(7, "Home", "1.0,2.0", "Main St"))
        // saveLocation completes off the main thread, so the case waits for the home location to
        // appear.
        waitFor { activity.dashboardViewModel.homeLocation.value != null }
        click(R.id.ivEditHomeLocation)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog opens with the current name filled in.
        assertEquals("Home", dialog.findViewById<EditText>(R.id.nameInput).text.toString())
        dialog.findViewById<EditText>(R.id.nameInput).setText("Office")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertTrue(!dialog.isShowing)
        assertEquals(activity.getString(R.string.location_updated_successfully), ShadowToast.getTextOfLatestToast())
        val card = activity.findViewById<TextView>(R.id.bottomLeftTreatment)
        waitFor { card.text.toString() == "Office" }
        assertEquals("Office", card.text.toString())
    }

    @Test
    @Config(shadows = [FedGeocoder::class])
    fun aPlaceTappedOnTheHomeLocationMapIsNamedAddedAndShownOnTheCard() {
        // The places list is static, so it is cleared before adding the one place this case uses.
        FedGeocoder.places.clear()
        FedGeocoder.places += FedGeocoder.place("Bern", 46.9466, 7.4444, "Bundesplatz 3, 3005 Bern")
        val pick = click(R.id.clHomeLocation)!!
        val screen = Robolectric.buildActivity(LocationShareActivity::class.java, pick).setup().visible().get()
        waitFor { screen.isMapInitialized() }
        val place = LatLng(46.9466, 7.4444)
        // Moves the camera onto the place so its screen point lies inside the map view.
        screen.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15f))
        val p = screen.mMap.projection.toScreenLocation(place)
        val map = screen.binding.frame.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap on the map view, which is
        // the frame's first child.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        // FedGeocoder's nearest place to the tapped point supplies this address line.
        waitFor { screen.binding.actionRow.addressText.text.toString() == "Bundesplatz 3, 3005 Bern" }

        // "Add location" asks for the place's name; an empty one is refused with the dialog's message.
        screen.findViewById<View>(R.id.lsActionButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Saving with the name left empty is refused with a toast, and the screen stays open.
        dialog.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(screen.getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.nameInput).setText("Parliament")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(screen.isFinishing)
        // Saved to the saved locations at the tapped point.
        val saved = screen.viewModel.settings.getLocationsByName("Parliament").single().location.split(",")
        // The saved latitude matches the tapped point to within 0.001 degrees.
        assertEquals(46.9466, saved[0].toDouble(), 1e-3)

        // Back on the Dashboard, the card shows the added place.
        shadowOf(activity).receiveResult(pick, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val card = activity.findViewById<TextView>(R.id.bottomLeftTreatment)
        waitFor { card.text.toString() == "Parliament" }
        assertEquals("Bundesplatz 3, 3005 Bern", activity.findViewById<TextView>(R.id.bottomRightTreatment).text.toString())
    }

    @Test
    fun backPressGoesThroughOfferRatingAndTapAgainBeforeExiting() {
        fun back() { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        // No exit ad is loaded (ads never fill), so an online free user is offered the discount first.
        back()
        // With no exit ad loaded, the first back press shows the offer dialog.
        val offer = ShadowDialog.getLatestDialog()
        assertNotNull(offer)
        offer.dismiss()
        // Turning the offer off makes the next back press show the rating dialog instead.
        activity.remoteConfig.exitDialogShow = false
        back()
        val rating = ShadowDialog.getLatestDialog()
        assertTrue(rating !== offer && rating.isShowing)
        rating.dismiss()
        // The third press only shows the toast, and the activity keeps running.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        // The second tap must come within 2 s (the delayed task clears the first one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
