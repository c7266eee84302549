/*
 * Opens SpeedSettingsActivity the way the speed meter does, from SpeedMeterActivity's settings
 * button. It checks that units, the speed limit, the alert sound and the switches are written to
 * the speed_meter_setting_prefs file, then read back by the meter and by a reopened settings
 * screen. JUnit creates a new test instance for each test, so each test gets one lazily built
 * meter, which every openSettings call reuses. setUp clears process-wide state that other tests
 * leave behind (the prefs holder, the click time, SpeedMeterActivity.speedData), and tearDown
 * stops Koin.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The speed meter's settings screen, opened as the speed meter's settings button opens it. */
@RunWith(RobolectricTestRunner::class)
class SpeedSettingsActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched on each access, so every assertion reads the file as it is at that moment.
     */
    private val settings get() = context.getSharedPreferences("speed_meter_setting_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Reset so the first click of this test is not dropped as a repeat of an earlier test's
        // click.
        com.bumptech.glide.lastClickTime = 0L
        SpeedMeterActivity.speedData = null // a meter session another test left running
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Built once per test and reused, so a reopened settings screen and the unit check both act on
     * the same meter.
     */
    private val meter by lazy {
        Robolectric.buildActivity(SpeedMeterActivity::class.java, Intent(context, SpeedMeterActivity::class.java)).setup()
    }

    private fun openSettings(): SpeedSettingsActivity {
        meter.get().findViewById<android.view.View>(R.id.ivSetting).performClick()
        // Takes the intent the button started, so the settings screen opens with exactly what the
        // meter sends.
        val intent = shadowOf(meter.get()).nextStartedActivity
        return Robolectric.buildActivity(SpeedSettingsActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun unitsReachTheSpeedMeterAndBackCloses() {
        val activity = openSettings()
        activity.binding.btnSpeedUnitMPH.performClick()
        activity.binding.btnDistanceUnitMi.performClick()
        // The toolbar's back button closes the settings screen.
        activity.binding.toolbarIncluded.backButton.performClick()
        assertTrue(activity.isFinishing)

        // Pausing and resuming the meter makes it reload its settings, as it does when the
        // settings screen closes.
        meter.pause().resume()
        // The meter loads its settings off the main thread (i0_2 kind 20), then redraws on it.
        val until = System.currentTimeMillis() + 5_000
        val unit = meter.get().findViewById<TextView>(R.id.tvSpeedUnit)
        while (unit.text.toString() != "mph" && System.currentTimeMillis() < until) { Thread.sleep(20); idle() }
        assertEquals("mph", meter.get().findViewById<TextView>(R.id.tvSpeedUnit).text.toString())
        // No distance has been travelled, so the reading is zero, now shown in miles.
        assertEquals("0.00 mi", meter.get().findViewById<TextView>(R.id.tvDistance).text.toString())
    }

    @Test
    fun theLimitDialogSavesTheLimit() {
        val activity = openSettings()
        activity.binding.tvSpeedLimit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        val field = dialog.findViewById<EditText>(R.id.etSpeed)
        // Before any save, the dialog shows a limit of 100.
        assertEquals("100", field.text.toString())
        field.setText("80")
        dialog.findViewById<android.view.View>(R.id.btnDone).performClick()
        assertFalse(dialog.isShowing)
        // Saved as an int; the label keeps km/h because this test does not change the unit.
        assertEquals(80, settings.getInt("max_speed", 0))
        assertEquals("80 km/h", activity.binding.tvSpeedLimit.text.toString())
    }

    @Test
    fun aSoundChoiceIsSavedAndPlayed() {
        // Every sound gets a 500 ms duration and no preparation delay, so playback starts at once.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(500, 0) }
        val activity = openSettings()
        activity.binding.tvSound3.performClick()
        assertEquals("sound3", settings.getString("alert_sound", null))
        val player = activity.mediaPlayer!!
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
        // Once the sound ends, the player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(activity.mediaPlayer)
    }

    @Test
    fun theSwitchesSaveAndTheChoicesShowOnReopen() {
        val activity = openSettings()
        activity.binding.btnSpeedUnitMPH.performClick()
        activity.binding.swDisplay.performClick()
        activity.binding.swSpeedAlert.performClick()
        // Each switch is saved on its click, with no extra confirm step.
        assertTrue(settings.getBoolean("is_device_screen_on", false))
        assertTrue(settings.getBoolean("alert_sound_on", false))

        // A new settings screen over the same meter, which reads the saved values back.
        val again = openSettings()
        assertTrue(again.binding.swDisplay.isChecked)
        assertTrue(again.binding.swSpeedAlert.isChecked)
        // Read back under the key it was saved with.
        assertTrue(again.binding.btnSpeedUnitMPH.isSelected)
    }
}
