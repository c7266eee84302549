/*
 * Runs a live speedometer session that a start/stop button toggles, keeping the session's readings
 * in the companion object's speedData. Starting creates that state, schedules a one-second timer
 * task, subscribes to location fixes, starts a foreground service and registers a receiver for a
 * stop broadcast. Stopping undoes each of these, and viewModel.enabled tells the two states apart.
 * Each fix (onSpeedLocation) adds distance and speed, and each tick (updateDuration) counts a
 * second. Both end in updateDisplay, which converts units, animates the gauge and plays or clears
 * the over-limit sound alert.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.binding.ActivitySpeedoMeterBinding
import androidx.compose.foundation.i0_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.BroadcastReceiver
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.TimerTask
import java.util.Locale
import app.callbacks.UiThreadTimerTask
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.location.Location
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hm.admanagerx.isOnline
import app.callbacks.SpeedMeterClickListener
import app.callbacks.SpeedMeterState
import java.util.Timer
import k0.PermissionHelper
import app.ui.ViewUtils
import app.listeners.DashboardAction
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.services.SpeedometerService
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import app.data.viewmodel.FlagViewModel
import app.core.Analytics
import insets.ScopeResolver

class SpeedMeterActivity : BaseLocationActivity() {

    /**
     * Inflated on first use; onCreate uses it first through setContentView, so every later access
     * works on that same view tree.
     */
    val binding by lazy {
        ActivitySpeedoMeterBinding.inflate(layoutInflater)
    }

    /**
     * Preferences private to this activity (Activity.getPreferences), opened only when first read.
     */
    val sharedPreferences: SharedPreferences by lazy {
        getPreferences(Context.MODE_PRIVATE)
    }

    /**
     * Speeds show as whole numbers and distances with two decimals; String.format uses the default
     * locale, so the decimal separator follows the device.
     */
    val formatValue = "%.0f"
    val formatDistance = "%.2f"


    var startRequested = false
    /**
     * Kept so that stopSpeedMeter can cancel the task and then clear it together with speedTimer.
     */
    var speedTimerTask: UiThreadTimerTask? = null


    var maxSpeed = 0.0
    var averageSpeed = 0.0

    /**
     * Receives the location permission outcome. When it is granted, the button's toggle runs: it
     * stops the meter if it is running and starts it otherwise. On Android 13 (TIRAMISU) and later
     * the toggle waits for PermissionHelper's callback. A denial is handed to the base class.
     */
    override fun handlePermissionResult(granted: Boolean) {

        if (granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val toggleSpeedMeter = {
                    if (viewModel.enabled) {
                        stopSpeedMeter(true)
                    } else {
                        startSpeedMeter()
                    }
                }
                PermissionHelper.requestPermission(this) { toggleSpeedMeter() }
                // Returning here keeps the toggle from running twice; on these versions it runs
                // only from the callback.
                return
            }
            if (!viewModel.enabled) {
                startSpeedMeter()
            } else {
                stopSpeedMeter(true)
            }
        } else {
            super.handlePermissionResult(false)
        }
    }

    // Converts a speed in m/s into the selected unit.
    fun convertSpeed(speedKmh: Double): Double {
        // Example: 10 m/s gives 36 km/h, about 22.37 mph or 19.44 knots. An unknown unit string
        // leaves the value in m/s.
        return when (speedUnit) {
            "km/h" -> speedKmh * 3.6
            "mph" -> speedKmh * 2.23694
            "knots" -> speedKmh * 1.94384
            "m/s" -> speedKmh
            else -> speedKmh
        }
    }

    /**
     * Redraws every reading from speedData and shows zeros when no session state exists. It is
     * called at start, after each fix and on each tick.
     */
    fun updateDisplay() {
        val b = binding
        val unit = speedUnit
        b.unitText.text = unit
        val state = speedData

        val displaySpeed = convertSpeed(state?.speed ?: 0.0)
        b.speedText.text = formatValue.format(displaySpeed)
        b.speedGauge.setTargetValue(displaySpeed.toFloat())

        // Each call starts a new 350 ms animator from the bar's current value to the new speed
        // truncated to an integer. For example, the bar moves from 40 to 36 when 10 m/s is shown
        // in km/h.
        val indicatorAnim = ValueAnimator.ofInt(b.speedProgress.progress.toInt(), displaySpeed.toInt()).apply {
            duration = 350
            addUpdateListener { animation ->
                b.speedProgress.progress = (animation.animatedValue as Int).toFloat()
            }
        }
        indicatorAnim.start()

        b.maxSpeedText.text = "${formatValue.format(convertSpeed(state?.maxSpeed ?: 0.0))} $unit"

        // The average is total metres over counted seconds, so it is in m/s before conversion:
        // 1,500 m over 100 ticks gives 15 m/s, shown as 54 km/h. With no ticks yet (count 0) it is
        // 0 rather than a division by zero.
        val avg = if (state != null && state.count > 0) {
            state.distance / state.count
        } else 0.0

        b.averageSpeedText.text = "${formatValue.format(convertSpeed(avg))} $unit"

        // Distance is stored in metres and each branch converts from metres, so 1,500 m shows as
        // 1.50 km or about 0.93 mi. "m" or any unlisted unit keeps metres.
        var distance = state?.distance ?: 0.0
        when (distanceUnit) {
            "km" -> distance /= 1000.0
            "mi" -> distance *= 0.000621371
            "ft" -> distance *= 3.28084
            "yd" -> distance *= 1.09361
        }

        b.distanceText.text = "${formatDistance.format(distance)} $distanceUnit"

        // The limit is compared in km/h (m/s × 3.6) whatever unit is shown. At the default limit
        // of 100, a speed of 28 m/s (100.8 km/h) triggers the alert. overLimitAlerted limits the
        // sound to one play per excursion over the limit.
        if (alertEnabled) {
            if ((state?.speed ?: 0.0) * 3.6 > speedLimit) {
                if (!overLimitAlerted) {
                    overLimitAlerted = true
                    b.maxSpeedText.setTextColor(getColor(R.color.colorRed))
                    // Any earlier player is stopped and released before the new one replaces the
                    // reference.
                    stopAlertSound()

                    // Any unlisted sound name falls back to the first sound.
                    val soundRes = when (soundName) {
                        "sound1" -> R.raw.sound1
                        "sound2" -> R.raw.sound2
                        "sound3" -> R.raw.sound3
                        "sound4" -> R.raw.sound4
                        else -> R.raw.sound1
                    }

                    val mp = MediaPlayer.create(this, soundRes)
                    alertPlayer = mp
                    alertPlayer?.start()
                    // The player stops and releases itself once playback ends.
                    alertPlayer?.setOnCompletionListener { stopAlertSound() }
                }
            } else {
                // The alert resets once the current speed is back at or under the limit, so the
                // next excursion over the limit alerts again.
                if ((state?.speed ?: 0.0) * 3.6 <= speedLimit) {
                    stopAlertSound()
                    overLimitAlerted = false
                    b.maxSpeedText.setTextColor(getColor(R.color.primaryTextColor))
                }
            }
        } else {
            // With alerts off the flag is cleared, so turning them back on while over the limit
            // alerts at once.
            overLimitAlerted = false
            b.maxSpeedText.setTextColor(getColor(R.color.primaryTextColor))
        }
    }

    /**
     * Settings read by updateDisplay; these defaults hold until other code assigns them.
     * speedLimit is compared in km/h.
     */
    var alertEnabled = false
    var deviceScreenOn = false
    var speedLimit = 100.0
    var overLimitAlerted = false
    var speedUnit = "km/h"
    var distanceUnit = "km"
    var alertPlayer: MediaPlayer? = null
    var soundName = "sound1"

    /**
     * The reference is kept after release, so a later call may stop a player that is already
     * released. The IllegalStateException this raises is ignored. With no player it does nothing.
     */
    fun stopAlertSound() {
        try {
            alertPlayer?.stop()
            alertPlayer?.release()
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * While the meter runs, leaving needs confirmation, and the meter and its service are stopped
     * first. Leaving is DashboardAction kind 3: after a purchase it opens the Dashboard.
     */
    override fun handleBackPress() {
        if (viewModel.enabled) {
            ViewUtils.showTwoButtonDialog(
                this,
                getString(R.string.speedometer_alert),
                getString(R.string.are_you_sure_you_want_to_stop_speedometer),
                getString(R.string.yes)
            ) {
                stopSpeedMeter(true)
                // In the running case the flag is set only after the user confirms the dialog.
                prefs.putBoolean("backpress_triggered", true)
                DashboardAction(this, 3).invoke()
            }
        } else {
            prefs.putBoolean("backpress_triggered", true)
            DashboardAction(this, 3).invoke()
        }
    }

    /**
     * Created for each session in startSpeedMeter, then cancelled and set to null in
     * stopSpeedMeter.
     */
    var speedTimer: Timer? = null
    /**
     * Only sets up the screen; the meter starts from the start button (listener kind 2). Each
     * opening while online and not premium raises feature_count by one. Above API 34 the layout
     * goes edge to edge, and window insets are applied to the root.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) {
            enableEdgeToEdge()
        }
        with(binding.root) {
            ScopeResolver.applyWindowInsets(this, this@SpeedMeterActivity)
        }

        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }
        with(binding.toolbar) {
            (titleText as TextView).text = getString(R.string.speedometer)
            (backButton as ImageView).setOnClickListener(SpeedMeterClickListener(this@SpeedMeterActivity, 0))
            with(settingButton as ImageView) {
                visibility = View.VISIBLE
                setOnClickListener(SpeedMeterClickListener(this@SpeedMeterActivity, 1))
            }
        }

        // Set in onCreate, before the start button can start any location updates.
        enableHighAccuracyMode = true
        with(binding.startButton) {
            setOnClickListener(SpeedMeterClickListener(this@SpeedMeterActivity, 2))
        }

        val screenConfig = viewModel.store

        showBannerAd(
            screenName = "Speedometer",
            isRemoteEnabled = screenConfig.speedometerBanner,
            container = binding.adLayout.adFrame as FrameLayout,
            bannerId = screenConfig.adaptiveBannerId
        )

        observeRemoteAdConfig("Speedometer", screenConfig.speedometerInter, screenConfig.insideInterId)

        Analytics.logEvent("Show_Module_Speedometer", "Speedometer screen shown")
    }


    /**
     * One reused Location that is set to the last counted point before each distanceTo, so no new
     * object is made per fix.
     */
    val lastLocation = Location("last")
    /**
     * Registered for each session; null means no receiver is currently registered.
     */
    var stopReceiver: BroadcastReceiver? = null

    val viewModel: FlagViewModel by viewModel()

    // The last counted point of the distance and the latest fix.
    var latitude = 0.0
    var longitude = 0.0
    var lastLatitude = 0.0
    var lastLongitude = 0.0
    /**
     * Reset at each start, so a session's first fix becomes its counting point instead of the
     * previous session's last point.
     */
    var isFirstFix = true

    /**
     * One location fix (u2_2 kind 19): the first fix is the starting point; movement larger than
     * the fix's accuracy adds to the distance; a fix with a speed sets the current and maximum
     * speed; then the screen is redrawn.
     */
    fun onSpeedLocation(location: Location) {
        // Fixes that arrive with no session state are ignored.
        val tracker = speedData ?: return
        latitude = location.latitude
        longitude = location.longitude
        if (isFirstFix) {
            lastLatitude = latitude
            lastLongitude = longitude
            isFirstFix = false
        }
        lastLocation.latitude = lastLatitude
        lastLocation.longitude = lastLongitude
        val distance = lastLocation.distanceTo(location).toDouble()
        // Movement counts only when it is larger than the fix's accuracy radius. Moving 8 m with
        // 10 m accuracy adds nothing and keeps the old point, so small moves add up until they
        // clear the radius.
        if (location.accuracy < distance) {
            tracker.distance += distance
            lastLatitude = latitude
            lastLongitude = longitude
        }
        // A fix without a speed keeps the previous current speed.
        if (location.hasSpeed()) {
            val speed = location.speed.toDouble()
            tracker.speed = speed
            if (speed > tracker.maxSpeed) tracker.maxSpeed = speed
        }
        updateDisplay()
    }

    /**
     * The one-second tick (UiThreadTimerTask kind 0): counts the second the average divides the
     * distance by, shows the running time and redraws.
     */
    fun updateDuration() {
        val state = speedData ?: return
        // Counted before the redraw, so the average already divides by this second.
        state.count++
        updateDisplay()
        // Time runs from startTime on the elapsed-realtime clock; 3,725 s shows as 01:02:05.
        // Locale.US keeps the digits ASCII.
        val seconds = (SystemClock.elapsedRealtime() - state.startTime) / 1000
        binding.durationText.text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }


    /**
     * The handlePermissionResult toggle calls this only while viewModel.enabled is false. A new
     * state replaces speedData, and then the timer, location updates, button, service and stop
     * receiver start in that order.
     */
    fun startSpeedMeter() {

        val s = SpeedMeterState(this)
        speedData = s

        s.startTime = SystemClock.elapsedRealtime()

        updateDisplay()

        speedTimer = Timer()
        isFirstFix = true
        val task = UiThreadTimerTask(this, 0)
        speedTimerTask = task
        // The first tick runs at once (delay 0), then once every 1,000 ms.
        speedTimer?.schedule(task, 0, 1000)

        startLocationUpdates({ location: Location -> onSpeedLocation(location) }, false)

        val b = binding
        b.startButton.backgroundTintList = ColorStateList.valueOf(getColor(R.color.colorRed))
        b.startButton.text = getString(R.string.stop)

        // The running flag that the toggle and the back press test.
        viewModel.enabled = true

        val intent = Intent(this, SpeedometerService::class.java)
        // From API 26 the service is started as a foreground service; older versions start it
        // plainly.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(this, intent)
        } else if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(this, intent)
        } else {
            startService(intent)
        }

        stopReceiver = object : BroadcastReceiver() {
            // A stop broadcast stops the meter but leaves the service alone (killService is
            // false).
            override fun onReceive(context: Context, intent: Intent) = stopSpeedMeter(false)
        }
        val filter = IntentFilter("obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP")

        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
            this,
            stopReceiver!!,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Undoes startSpeedMeter and leaves speedData in place. onDestroy calls it even when no
     * session ran, and the null checks and the try around unregisterReceiver handle that case.
     * killService is false only when the stop came from the broadcast.
     */
    fun stopSpeedMeter(killService: Boolean) {

        if (speedData?.location != null) {
            speedData?.location?.cancel(null)
        }

        stopLocationUpdates()
        stopAlertSound()

        viewModel.enabled = false

        val b = binding

        b.startButton.backgroundTintList = ContextCompat.getColorStateList(
            this,
            R.color.button_background_tint
        )

        b.startButton.text = getString(R.string.start)

        speedTimerTask?.cancel()
        speedTimer?.cancel()
        speedTimer = null
        speedTimerTask = null

        if (killService) {
            stopService(Intent(this, SpeedometerService::class.java))
        }

        // If unregistering fails, the failure is ignored and the field is left as it was.
        try {
            stopReceiver?.let {
                unregisterReceiver(it)
                stopReceiver = null
            }
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        // The settings chosen on the settings screen (units, limit, alert and its sound), loaded by i0_2 kind 20.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.IO, block = i0_2(this, null, 20) as suspend CoroutineScope.() -> Unit)
        // The native ad of this screen waits on the ad settings it reads (not in the build).
    }

    /**
     * Stops the session and its service before the activity is destroyed, then clears the
     * class-level state so the next screen starts with none.
     */
    override fun onDestroy() {
        stopSpeedMeter(true)
        super.onDestroy()
        speedData = null
    }

    companion object {
        /**
         * Held in the companion object, so it is shared at class level rather than owned by one
         * activity instance.
         */
        var speedData: SpeedMeterState? = null
    }
}
