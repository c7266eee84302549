/*
 * Tests the speedometer screen under Robolectric. Settings go into speed_meter_setting_prefs and
 * location is set up before the activity starts; the start button then launches the speedometer
 * service, and fixes simulated on the shadow location manager come back as speed, maximum and
 * distance. The alert tests use a shadow media player to check which sound plays and that each
 * speeding gets a new player. The last test follows a purchase made on the speedometer's paywall
 * and checks where back then leads.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.FlagViewModel
import app.ui.AdsManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.services.SpeedometerService
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.FragmentContainerActivity
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity
import obraro.liveearthcam.livestreetview.ui.activities.idleSeconds
import obraro.liveearthcam.livestreetview.ui.activities.launchToDashboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import retrofit2.Retrofit
import xk.ElevationApi

@RunWith(RobolectricTestRunner::class)
class SpeedMeterActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() {
        stopKoin()
        StandInPlayStore.reset()
    }

    /**
     * Builds a GPS fix at the given latitude and speed in m/s, with a fixed longitude and 5 m
     * accuracy. It is stamped with the clocks at the moment of the call, so a fix built after an
     * idleFor carries a later elapsed-realtime time.
     */
    private fun fix(lat: Double, speed: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = 13.405; this.speed = speed; accuracy = 5f; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun speedMaxAndDistanceFromFixesInTheChosenUnitAndTheServiceStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Miles per hour chosen on the settings screen.
        context.getSharedPreferences("speed_meter_setting_prefs", Context.MODE_PRIVATE).edit().putString("speed_unit_type", "mph").commit()

        val activity = Robolectric.buildActivity(SpeedMeterActivity::class.java,
            Intent(context, SpeedMeterActivity::class.java)).setup().get()
        activity.findViewById<TextView>(R.id.btnStart).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedService takes the first service start the activity recorded, and its
        // component must be the speedometer service.
        assertEquals(SpeedometerService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)

        // Two fixes about 100 m apart, at 10 then 20 m/s.
        shadowOf(lm).simulateLocation(fix(52.5200, 10f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 20 m/s is 72 km/h, about 44.7 mph, shown as 45. The first fix, 10 m/s, was about 22.4
        // mph, so the maximum is also 45 mph.
        shadowOf(lm).simulateLocation(fix(52.5209, 20f))
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("45", text(R.id.tvSpeed))
        assertEquals("45 mph", text(R.id.tvMaxSpeed))
        // The latitudes differ by 0.0009 degrees, about 0.0009 × 111.2 km ≈ 0.100 km. Distance
        // stays in km even though the speed unit is mph.
        assertEquals("0.10 km", text(R.id.tvDistance))

        // The notification's Stop action stops the service, which tells the screen.
        val stop = Intent(context, SpeedometerService::class.java).setAction("obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP")
        // A separate service instance is built with the Stop action and given one start command
        // (flags 0, start id 1), as the notification's action delivers it. Idling the main looper
        // then lets the screen react before the button text is checked.
        Robolectric.buildService(SpeedometerService::class.java, stop).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.start), text(R.id.btnStart))
    }
    /** Starts measuring with the 50 km/h limit and its alert sound [sound], as the settings screen saves them. */
    private fun startMeasuringWithLimit50(sound: String?): Pair<SpeedMeterActivity, LocationManager> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Saves the 50 km/h limit and turns the alert on. The sound key is written only for a
        // non-null sound, so passing null leaves the screen to its default sound.
        context.getSharedPreferences("speed_meter_setting_prefs", Context.MODE_PRIVATE).edit()
            .putInt("max_speed", 50).putBoolean("alert_sound_on", true).also { if (sound != null) it.putString("alert_sound", sound) }.commit()

        // Gives every data source a 60 000 ms length and no preparation delay, so the shadow media
        // player can prepare and start the alert sound.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val activity = Robolectric.buildActivity(SpeedMeterActivity::class.java,
            Intent(context, SpeedMeterActivity::class.java)).setup().get()
        // alertEnabled becomes true only after start-up work outside the main looper finishes.
        // This loop polls in real time for up to 5 s, idling the main looper every 20 ms; if the
        // flag never turns true, the loop just ends and the later assertions fail.
        val until = System.currentTimeMillis() + 5_000
        while (!activity.alertEnabled && System.currentTimeMillis() < until) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // A further 100 ms of real time and one more idle let results still being posted reach the
        // main looper before start is pressed.
        Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.btnStart).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to lm
    }

    @Test
    fun theSettingsLimitAndAlertSoundAnOverLimitSpeed() {
        val (activity, lm) = startMeasuringWithLimit50("sound2")

        // 20 m/s is 72 km/h: over the limit, the chosen sound plays once and the maximum turns red.
        shadowOf(lm).simulateLocation(fix(52.5200, 20f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.raw.sound2, shadowOf(activity.alertPlayer).sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.alertPlayer).state)
        assertEquals(activity.getColor(R.color.colorRed), activity.findViewById<TextView>(R.id.tvMaxSpeed).currentTextColor)
    }

    @Test
    fun aSecondSpeedingAfterSlowingDownAlertsAgain() {
        val (activity, lm) = startMeasuringWithLimit50(null)

        // 72 km/h, then 18 km/h, then 72 km/h again against the 50 km/h limit.
        shadowOf(lm).simulateLocation(fix(52.5200, 20f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val first = activity.alertPlayer
        // 5 m/s is 18 km/h, under the limit. After it, the maximum's text is back to
        // primaryTextColor, although the highest speed seen is still 72 km/h.
        shadowOf(lm).simulateLocation(fix(52.5209, 5f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(activity.getColor(R.color.primaryTextColor), activity.findViewById<TextView>(R.id.tvMaxSpeed).currentTextColor)
        shadowOf(lm).simulateLocation(fix(52.5218, 20f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The first speeding must have made a player and the second a different instance, so a
        // fresh player is created for each alert.
        assertTrue(first != null && activity.alertPlayer !== first)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.alertPlayer).state)
    }

    @Test
    fun backFromTheSpeedometerBoughtOnItsPaywallGoesToTheDashboard() {
        // Robolectric records started activities but does not launch them, so each screen here is
        // built from the intent the previous one recorded.
        val dashboard = launchToDashboard()
        dashboard.findViewById<View>(R.id.cnSpeedometer).performClick()
        idleSeconds(1)
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        idleSeconds(2)
        StandInPlayStore.grantPurchase("month_sub", BillingClient.ProductType.SUBS)
        premium.binding.continueButton.performClick()
        val buy = shadowOf(premium).nextStartedActivityForResult
        // The activity started for result runs the purchase step. Its result code and data are
        // handed back to the paywall with receiveResult, after which the paywall's next started
        // activity is the speedometer.
        val step = Robolectric.buildActivity(FragmentContainerActivity::class.java, buy.intent).setup().get()
        idleSeconds(2)
        shadowOf(premium).receiveResult(buy.intent, shadowOf(step).resultCode, shadowOf(step).resultIntent)

        // The purchase opened the speedometer as the task's only screen: back goes to the Dashboard.
        val meter = Robolectric.buildActivity(SpeedMeterActivity::class.java, shadowOf(premium).nextStartedActivity).setup().get()
        meter.onBackPressedDispatcher.onBackPressed()
        assertEquals(Dashboard::class.java.name, shadowOf(meter).nextStartedActivity?.component?.className)
        assertTrue(meter.isFinishing)
    }
}
