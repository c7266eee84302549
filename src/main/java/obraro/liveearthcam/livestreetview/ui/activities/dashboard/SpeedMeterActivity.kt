package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.binding.ActivitySpeedoMeterBinding
import af.ConnectivityReceiver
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hm.admanagerx.isOnline
import activity.backpress.EdgeToEdgeHelper
import ek.Dispatchers
import ek.launch
import app.callbacks.SpeedMeterClickListener
import app.callbacks.SpeedMeterState
import app.callbacks.UiThreadTimerTask
import java.util.Timer
import k0.PermissionHelper
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.services.SpeedometerService
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import p4.ContextHelper
import p4.ServiceStarter
import app.data.viewmodel.FlagViewModel
import app.core.Analytics
import tm.ScopeResolver

class SpeedMeterActivity : BaseLocationActivity() {

    val binding by lazy {
        ActivitySpeedoMeterBinding.inflate(layoutInflater)
    }

    val sharedPreferences: SharedPreferences by lazy {
        getPreferences(Context.MODE_PRIVATE)
    }

    val formatValue = "%.0f"
    val formatDistance = "%.2f"


    var startRequested = false
    var speedTimerTask: UiThreadTimerTask? = null


    var maxSpeed = 0.0
    var averageSpeed = 0.0

    override fun handlePermissionResult(granted: Boolean) {

        if (granted) {
            // From Android 13 a further permission request runs before toggling, and the toggle
            // happens in its callback; the early return keeps the toggle from running twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val toggleSpeedMeter = {
                    if (viewModel.enabled) {
                        stopSpeedMeter(true)
                    } else {
                        startSpeedMeter()
                    }
                }
                PermissionHelper.requestPermission(this) { toggleSpeedMeter() }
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
        return when (speedUnit) {
            "km/h" -> speedKmh * 3.6
            "mph" -> speedKmh * 2.23694
            "knots" -> speedKmh * 1.94384
            "m/s" -> speedKmh
            else -> speedKmh
        }
    }

    fun updateDisplay() {
        val b = binding
        val unit = speedUnit
        b.unitText.text = unit
        val state = speedData

        val displaySpeed = convertSpeed(state?.speed ?: 0.0)
        b.speedText.text = formatValue.format(displaySpeed)
        b.speedGauge.setTargetValue(displaySpeed.toFloat())

        // The progress bar animates from its current value to the whole-number display speed over
        // 350 ms, so the fraction is dropped, e.g. 36.9 becomes 36.
        val indicatorAnim = ValueAnimator.ofInt(b.speedProgress.progress.toInt(), displaySpeed.toInt()).apply {
            duration = 350
            addUpdateListener { animation ->
                b.speedProgress.progress = (animation.animatedValue as Int).toFloat()
            }
        }
        indicatorAnim.start()

        b.maxSpeedText.text = "${formatValue.format(convertSpeed(state?.maxSpeed ?: 0.0))} $unit"

        // The average divides total distance by count, in metres per update, and is 0 when there
        // is no state or no updates yet, which avoids division by zero.
        val avg = if (state != null && state.count > 0) {
            state.distance / state.count
        } else 0.0

        b.averageSpeedText.text = "${formatValue.format(convertSpeed(avg))} $unit"

        // Distance is kept in metres; km divides by 1000, mi, ft and yd scale by a factor, and any
        // other unit shows raw metres. For example 1500 m shows "1.50 km" or "0.93 mi".
        var distance = state?.distance ?: 0.0
        when (distanceUnit) {
            "km" -> distance /= 1000.0
            "mi" -> distance *= 0.000621371
            "ft" -> distance *= 3.28084
            "yd" -> distance *= 1.09361
        }

        b.distanceText.text = "${formatDistance.format(distance)} $distanceUnit"

        if (alertEnabled) {
            // The limit check always converts to km/h (speed times 3.6) whatever unit is
            // displayed, so speedLimit is read as km/h; 30 m/s is 108 km/h and trips the default
            // limit of 100.
            if ((state?.speed ?: 0.0) * 3.6 > speedLimit) {
                // overLimitAlerted makes the sound play once per excursion over the limit, not on
                // every one-second refresh.
                if (!overLimitAlerted) {
                    overLimitAlerted = true
                    b.maxSpeedText.setTextColor(getColor(R.color.colorRed))
                    // Any player left from an earlier alert is stopped and released before a new
                    // one replaces it.
                    stopAlertSound()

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
                    alertPlayer?.setOnCompletionListener { stopAlertSound() }
                }
            } else {
                // The alert resets only while the stored maxSpeed is also at or under the limit,
                // not just the current speed, so once the session maximum has passed the limit the
                // red colour stays until alerts are turned off.
                if ((state?.maxSpeed ?: 0.0) * 3.6 <= speedLimit) {
                    stopAlertSound()
                    overLimitAlerted = false
                    b.maxSpeedText.setTextColor(getColor(R.color.primaryTextColor))
                }
            }
        } else {
            overLimitAlerted = false
            b.maxSpeedText.setTextColor(getColor(R.color.primaryTextColor))
        }
    }

    var alertEnabled = false
    var speedLimit = 100.0
    var overLimitAlerted = false
    var speedUnit = "km/h"
    var distanceUnit = "km"
    var alertPlayer: MediaPlayer? = null
    var soundName = "sound1"

    fun stopAlertSound() {
        // stop() on a player that is already stopped or released can throw IllegalStateException;
        // it is swallowed so callers may invoke this repeatedly. The reference is not cleared, so
        // later calls reach the released player.
        try {
            alertPlayer?.stop()
            alertPlayer?.release()
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * While the meter runs, leaving needs confirmation, and the meter and its service are stopped
     * before the normal back handling.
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
                super.handleBackPress()
            }
        } else {
            super.handleBackPress()
        }
    }

    var speedTimer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdgeHelper.enableEdgeToEdgePreVanillaIceCream(this)
        }
        with(binding.root) {
            ScopeResolver.applyInsets(this, this@SpeedMeterActivity)
        }

        if (isOnline(this) && !isPremium) {
            // The feature counter goes up only for non-premium users who are online.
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

        enableHighAccuracyMode = true
        with(binding.startButton) {
            setOnClickListener(SpeedMeterClickListener(this@SpeedMeterActivity, 2))
        }

        val screenConfig = viewModel.screenConfig

        showBannerAd(
            screenName = "Speedometer",
            isRemoteEnabled = screenConfig.speedometerBanner,
            container = binding.adLayout.adFrame as FrameLayout,
            bannerAdId = screenConfig.adaptiveBannerId
        )

        observeRemoteAdConfig(
            screenName = "Speedometer",
            isEnabled = screenConfig.speedometerInter,
            insideAdId = screenConfig.insideInterId
        )

        Analytics.logEvent("Show_Module_Speedometer", "Speedometer screen shown")
    }


    val lastLocation = Location("last")
    var stopReceiver: ConnectivityReceiver? = null

    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[FlagViewModel::class.java] }


    fun startSpeedMeter() {

        // A fresh state is created per session and published in the companion so code outside this
        // activity can reach it.
        val s = SpeedMeterState(this)
        speedData = s

        s.startTime = SystemClock.elapsedRealtime()

        updateDisplay()

        speedTimer = Timer()
        val task = UiThreadTimerTask(this, 0)
        speedTimerTask = task
        // The task first runs at once, then every 1000 ms.
        speedTimer?.schedule(task, 0, 1000)

        // Every fix is copied into the one lastLocation instance instead of being replaced.
        startLocationUpdates({ location: Location -> lastLocation.set(location) }, false)

        val b = binding
        b.startButton.backgroundTintList = ColorStateList.valueOf(getColor(R.color.colorRed))
        b.startButton.text = getString(R.string.stop)

        viewModel.enabled = true

        val intent = Intent(this, SpeedometerService::class.java)
        // Both branches test the same level, so the second never runs; on 26 and above the first
        // branch starts the service.
        if (Build.VERSION.SDK_INT >= 26) {
            com.mbridge.msdk.out.a_2.w(this, intent)
        } else if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForegroundService(this, intent)
        } else {
            startService(intent)
        }

        // The receiver listens for the stop action; stopSpeedMeter unregisters it and nulls it so
        // a second stop does not unregister it twice.
        stopReceiver = ConnectivityReceiver(this, 3)
        val filter = IntentFilter("obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP")

        ContextHelper.registerReceiver(
            this,
            stopReceiver!!,
            filter,
            null
        )
    }

    fun stopSpeedMeter(killService: Boolean) {

        // A pending location operation held by the state is cancelled before updates stop.
        if (speedData?.location != null) {
            speedData?.location?.cancel(null)
        }

        stopLocationUpdates()
        stopAlertSound()

        viewModel.enabled = false

        val b = binding

        b.startButton.backgroundTintList = ContextHelper.getColorStateList(
            this,
            R.color.button_background_tint
        )

        b.startButton.text = getString(R.string.start)

        // Both the task and the timer are cancelled, then nulled so a later start creates new
        // ones.
        speedTimerTask?.cancel()
        speedTimer?.cancel()
        speedTimer = null
        speedTimerTask = null

        // killService is false only when the service itself asked for the stop, so it is not
        // stopped again here.
        if (killService) {
            stopService(Intent(this, SpeedometerService::class.java))
        }

        // Unregistering a receiver that was never registered throws; the exception is ignored
        // because stop also runs from onDestroy when the meter may never have started.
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

        // Config is fetched off the main thread; the ad callbacks touch views, so they must reach
        // the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.fetchIfNeeded(
                context = this@SpeedMeterActivity,
                onLoaded = {

                    initAds()

                    if (!isPremium) {

                        loadNativeAd(

                            context = this@SpeedMeterActivity,

                            adId = viewModel.screenConfig.googleNative,

                            nativeAdContainer = binding.adLayout.nativeContainer,

                            frameLayoutContainer = binding.adLayout.adFrame,

                            adMobLayoutStyle = viewModel.screenConfig.adMobLayoutStyle,

                            remoteLayout = viewModel.screenConfig.speedometerNative
                        )
                    }
                },
                failed = {

                    binding.adLayout.nativeContainer.visibility = View.GONE
                    binding.adLayout.adFrame.visibility = View.GONE
                }
            )
        }
    }

    override fun onDestroy() {
        // Destroying the screen always stops the session and service, and the shared state is
        // cleared afterwards so nothing outside keeps a dead session.
        stopSpeedMeter(true)
        super.onDestroy()
        speedData = null
    }

    companion object {
        var speedData: SpeedMeterState? = null
    }
}
