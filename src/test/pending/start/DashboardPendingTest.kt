// Pending: the Dashboard jobs whose tests still fail; the other Dashboard jobs run from src/test/java's DashboardTest.
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Dashboard as the language screen opens it (a language chosen, free user, ads never fill). */
@RunWith(RobolectricTestRunner::class)
class DashboardPendingTest {
    private lateinit var activity: Dashboard

    @Before
    fun setUp() {
        // Process-wide state outlives each Robolectric application: the click debounce's last time
        // and the settings store's prefs (AdsManager.instance) start over as in a fresh process.
        com.bumptech.glide.lastClickTime = 0L
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("langCode", "en").putBoolean("selectLang", true).putBoolean("treamCondition", true).apply()
        activity = Robolectric.buildActivity(Dashboard::class.java).setup().visible().get()
        idle()
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun click(id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun speedometerOpensThePaywallForAFreeUser() {
        val next = click(R.id.cnSpeedometer)?.component?.className
        assertTrue(next, next != SpeedMeterActivity::class.java.name && next in setOf(
            PremiumActivity::class.java.name, NewPaywallVariantActivity::class.java.name,
            "com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity"))
    }

    @Test
    fun homeLocationCardAndItsNameDialog() {
        val pick = click(R.id.clHomeLocation)
        assertEquals(LocationShareActivity::class.java.name, pick?.component?.className)
        assertTrue(pick!!.getBooleanExtra("select_location", false))
        click(R.id.ivEditHomeLocation)
        assertEquals(activity.getString(R.string.home_location_not_selected), ShadowToast.getTextOfLatestToast())

        activity.dashboardViewModel.homeLocation.value = LocationModel(7, "Home", "1.0,2.0", "Main St")
        click(R.id.ivEditHomeLocation)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Home", dialog.findViewById<EditText>(R.id.nameInput).text.toString())
        dialog.findViewById<EditText>(R.id.nameInput).setText("Office")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertTrue(!dialog.isShowing)
        assertEquals(activity.getString(R.string.location_updated_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backPressGoesThroughOfferRatingAndTapAgainBeforeExiting() {
        fun back() { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        // No exit ad is loaded (ads never fill), so an online free user is offered the discount first.
        back()
        val offer = ShadowDialog.getLatestDialog()
        assertNotNull(offer)
        offer.dismiss()
        activity.remoteConfig.exitDialogShow = false
        back()
        val rating = ShadowDialog.getLatestDialog()
        assertTrue(rating !== offer && rating.isShowing)
        rating.dismiss()
        back()
        assertEquals(activity.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }
}
