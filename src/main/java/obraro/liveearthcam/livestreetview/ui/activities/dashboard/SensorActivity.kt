/*
 * Shows live readings from the device's motion, environment and position sensors on one screen,
 * next to a native ad slot and a remote-configured interstitial. onCreate builds the view, counts
 * one feature use for online non-premium users and sets up the ads. onStart registers this
 * activity as the listener for each sensor it finds and writes a not-supported message for each
 * one that is missing; onStop unregisters them all. Each reading reaches onSensorChanged. It is
 * dropped if the same sensor type was accepted under 200 ms earlier; otherwise it is formatted to
 * one decimal and written to its TextView only when the text differs.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import androidx.activity.enableEdgeToEdge
import app.callbacks.SensorProvider
import app.core.Analytics
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import app.dashboard.pricing.RemoteConfigRepository
import app.binding.FragmentSensorBinding
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import org.koin.android.ext.android.inject

class SensorActivity : BaseLocationActivity(), SensorEventListener {

    /**
     * Injected through Koin. onCreate reads sensorNative, overallNativeId, sensorInter and
     * insideInterId from it to drive the native ad and the interstitial setup.
     */
    val viewModel: RemoteConfigRepository by inject()

    /**
     * The cast is nullable, so a missing service yields null. Every use goes through a safe call,
     * so a null manager means no sensor is registered and nothing is unregistered.
     */
    val sensorManager: SensorManager? by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager? }
    /**
     * Maps Sensor.type to the uptimeMillis of the last accepted event for that type. A missing key
     * reads as 0, so the first event of a type passes the throttle once uptime exceeds 200 ms.
     */
    private val lastEventTimes = HashMap<Int, Long>()

    /**
     * Unlike the sensors below, this one comes from SensorProvider rather than the manager. A null
     * result makes onStart show the accelerometer as not supported.
     */
    private val accelerometerSensor: Sensor? by lazy { SensorProvider(this, 7).invoke() as Sensor? }
    /**
     * Each of these lazies is first read in onStart and then cached. getDefaultSensor returns null
     * when the device has no sensor of that type, which sends onStart to its not-supported branch.
     */
    private val lightSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT) }
    private val pressureSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE) }
    private val ambientSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) }
    private val gravitySensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY) }
    private val gyroscopeSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) }
    private val linearAccelerationSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) }
    private val magneticFieldSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) }
    private val orientationSensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION) }
    private val proximitySensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY) }

    /**
     * Obtained from SensorProvider and cast. It is first read by setContentView just below, so
     * every later binding access reuses this same instance.
     */
    private val binding: FragmentSensorBinding by lazy { SensorProvider(this, 4).invoke() as FragmentSensorBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Enable edge-to-edge display on API 35+
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        // Apply window insets to root layout
        ScopeResolver.applyWindowInsets(binding.root, this)

        // Disable EmojiCompat on all sensor TextViews in the layout
        binding.apply {
            // Only views that really are AppCompatTextView are affected; the safe cast skips any
            // other TextView. A label added to the layout must also be added here to get the same
            // treatment.
            listOf<TextView>(
                accelerometerX, accelerometerY, accelerometerZ,
                gravityX, gravityY, gravityZ,
                gyroscopeX, gyroscopeY, gyroscopeZ,
                lightValue,
                linearAccelerationX, linearAccelerationY, linearAccelerationZ,
                magneticX, magneticY, magneticZ,
                orientationX, orientationY, orientationZ,
                pressureValue,
                proximityValue
            ).forEach { (it as? AppCompatTextView)?.setEmojiCompatEnabled(false) }
        }

        // Runs on every onCreate, including re-creation after a configuration change. The stored
        // count is read, raised by one and written back, and only while online and not premium.
        if (isOnline(this) && !isPremium) {
            prefs.putInt("feature_count", prefs.getInt("feature_count") + 1)
        }

        binding.toolbar.apply {
            (titleText as TextView).text = getString(R.string.sensor)
            backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }

        viewModel.apply {

            sensorNative.let {

                val nativeAdBinding = binding.nativeAd
                // Premium users never load or show the native ad; the container is set to GONE
                // instead.
                if (!isPremium) {

                    try {
                        // Writes the configured native ad id to standard output on every
                        // non-premium creation.
                        println("handleNative:Sensor:" + overallNativeId.value)
                        nativeAdBinding.root.visibility = View.VISIBLE

                        // If an ad under this key is already loaded, it is shown at once into the
                        // container. Otherwise a load is requested, and the callbacks below set
                        // the container's visibility.
                        if (AdsManagerX.isAdLoadedByKey("OVERALL_NATIVE_AD")) {

                            AdsManagerX.showAdByKey(
                                "OVERALL_NATIVE_AD",
                                nativeAdBinding.root,
                                activity = this@SensorActivity
                            )
                        } else {

                            // The ad container is made visible again once the ad loads. It is
                            // kept visible when the impression callback fires.
                            AdsManagerX.loadAdByKey(this@SensorActivity, "OVERALL_NATIVE_AD", nativeAdBinding.root, this@SensorActivity, onAdLoaded = {
                                nativeAdBinding.root.visibility = View.VISIBLE
                            }, onAdShowed = {
                                nativeAdBinding.root.visibility = View.VISIBLE
                            })

                        }
                    } catch (e: Exception) {
                        // Native ad failures are ignored
                    }

                } else {

                    nativeAdBinding.root.visibility = View.GONE

                }

            }

            // Passes the screen tag and the two remote values on; what is done with them happens
            // outside this class.
            observeRemoteAdConfig("Sensor", sensorInter, insideInterId)
        }

        // Logged on every onCreate, so re-creations count as new views.
        Analytics.logEvent("Show_Module_Sensors", "Sensors screen shown")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is destroyed only after an impression was recorded. A loaded ad that never
        // recorded one is left in place.
        if (AdsManagerX.isAdImpressionRecordedByKey("OVERALL_NATIVE_AD")) {
            AdsManagerX.destroyAdByKey("OVERALL_NATIVE_AD")
        }
    }

    /**
     * Sensor event handling, throttled to one UI update per sensor type every 200 ms.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        try {
            // A null event or null sensor produces no update and no exception.
            event?.sensor?.let { sensor ->
                val sensorType = sensor.type
                val currentTime = SystemClock.uptimeMillis()

                // Throttle updates: only process if 200ms have passed since last update
                val lastUpdate = lastEventTimes[sensorType] ?: 0L
                // Example: an accepted event at 1000 ms stores 1000. The next event of the same
                // type at 1150 gives 150 < 200 and is skipped. One at 1210 gives 210, so it is
                // accepted and 1210 is stored.
                if (currentTime - lastUpdate < SENSOR_UPDATE_INTERVAL_MS) {
                    // let is inline, so this return leaves onSensorChanged itself, not just the
                    // lambda.
                    return // Skip this event - too soon since last update
                }
                // The timestamp is stored before any text is written, so an event that fails below
                // still counts as the last update for its type.
                lastEventTimes[sensorType] = currentTime

                with(binding) {
                    // A type with no branch here, such as the ambient temperature sensor
                    // registered in onStart, only refreshes its timestamp and changes no view.
                    when (sensor.type) {
                        Sensor.TYPE_ACCELEROMETER -> {
                            // String.format uses the default locale. For example, 9.8066 becomes
                            // "X = 9.8°", or "X = 9,8°" in locales with a decimal comma.
                            setTextIfChanged(accelerometerX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(accelerometerY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(accelerometerZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_GRAVITY -> {
                            setTextIfChanged(gravityX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(gravityY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(gravityZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_GYROSCOPE -> {
                            setTextIfChanged(gyroscopeX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(gyroscopeY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(gyroscopeZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_LIGHT -> {
                            // Single-value sensors read only values[0]; the three-axis branches
                            // read indexes 0 to 2.
                            setTextIfChanged(lightValue, String.format("%.1f", event.values[0]) + " (Lx)")
                        }

                        Sensor.TYPE_LINEAR_ACCELERATION -> {
                            setTextIfChanged(linearAccelerationX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(linearAccelerationY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(linearAccelerationZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_MAGNETIC_FIELD -> {
                            setTextIfChanged(magneticX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(magneticY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(magneticZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_ORIENTATION -> {
                            setTextIfChanged(orientationX, "X = " + String.format("%.1f", event.values[0]) + "°")
                            setTextIfChanged(orientationY, "Y = " + String.format("%.1f", event.values[1]) + "°")
                            setTextIfChanged(orientationZ, "Z = " + String.format("%.1f", event.values[2]) + "°")
                        }

                        Sensor.TYPE_PRESSURE -> {
                            setTextIfChanged(pressureValue, "hPa = " + String.format("%.1f", event.values[0]))
                        }

                        Sensor.TYPE_PROXIMITY -> {
                            setTextIfChanged(proximityValue, "cm = " + String.format("%.1f", event.values[0]))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while handling an event removes this listener from every sensor, not
            // only the failing one. Updates resume only when onStart registers them again.
            sensorManager?.unregisterListener(this)
        }
    }

    /**
     * Only update TextView if the value actually changed (avoids redundant layout passes).
     */
    private fun setTextIfChanged(view: TextView, newText: String) {
        // Compares the rendered string, so a value that is unchanged after rounding to one decimal
        // causes no text change. A null current text always triggers the write.
        if (view.text?.toString() != newText) {
            view.text = newText
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored and nothing on screen reflects
     * them.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onStart() {
        super.onStart()

        // Every sensor block follows the same pattern: if the sensor exists, register it at
        // SENSOR_DELAY_NORMAL, else show the not-supported text. Three-axis sensors put the
        // message in X and hide Y and Z.
        with(binding) {
            // === Accelerometer ===
            if (accelerometerSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    accelerometerSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                // registerListener returns a non-null Boolean, so success is null only when
                // sensorManager is null. A false return leaves the labels unchanged.
                if (success == null) {
                    accelerometerX.text = getString(R.string.sensors_not_supported)
                    accelerometerY.hide()
                    accelerometerZ.hide()
                }
            } else {
                // The device reports no such sensor, so the message replaces the X label and the Y
                // and Z labels are hidden.
                accelerometerX.text = getString(R.string.sensors_not_supported)
                accelerometerY.hide()
                accelerometerZ.hide()
            }

            // === Light (registers the ambient temperature sensor) ===
            if (lightSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    ambientSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                // lightValue is written by both this block and the Light block below, with the
                // same message and the same null test, so the result is the same whichever block
                // applies it.
                if (success == null) lightValue.text = getString(R.string.sensors_not_supported)
            } else {
                lightValue.text = getString(R.string.sensors_not_supported)
            }

            // === Gravity ===
            if (gravitySensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    gravitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) {
                    gravityX.text = getString(R.string.sensors_not_supported)
                    gravityY.hide()
                    gravityZ.hide()
                }
            } else {
                gravityX.text = getString(R.string.sensors_not_supported)
                gravityY.hide()
                gravityZ.hide()
            }

            // === Gyroscope ===
            if (gyroscopeSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    gyroscopeSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) {
                    gyroscopeX.text = getString(R.string.sensors_not_supported)
                    gyroscopeY.hide()
                    gyroscopeZ.hide()
                }
            } else {
                gyroscopeX.text = getString(R.string.sensors_not_supported)
                gyroscopeY.hide()
                gyroscopeZ.hide()
            }

            // === Light ===
            if (lightSensor != null) {
                // Same presence check as the earlier block, but this one registers the light
                // sensor itself, whose events fill lightValue in onSensorChanged.
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) lightValue.text = getString(R.string.sensors_not_supported)
            } else {
                lightValue.text = getString(R.string.sensors_not_supported)
            }

            // === Linear Acceleration ===
            if (linearAccelerationSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    linearAccelerationSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) {
                    linearAccelerationX.text = getString(R.string.sensors_not_supported)
                    linearAccelerationY.hide()
                    linearAccelerationZ.hide()
                }
            } else {
                linearAccelerationX.text = getString(R.string.sensors_not_supported)
                linearAccelerationY.hide()
                linearAccelerationZ.hide()
            }

            // === Magnetic Field ===
            if (magneticFieldSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    magneticFieldSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) {
                    magneticX.text = getString(R.string.sensors_not_supported)
                    magneticY.hide()
                    magneticZ.hide()
                }
            } else {
                magneticX.text = getString(R.string.sensors_not_supported)
                magneticY.hide()
                magneticZ.hide()
            }

            // === Orientation ===
            if (orientationSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    orientationSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) {
                    orientationX.text = getString(R.string.sensors_not_supported)
                    orientationY.hide()
                    orientationZ.hide()
                }
            } else {
                orientationX.text = getString(R.string.sensors_not_supported)
                orientationY.hide()
                orientationZ.hide()
            }

            // === Pressure ===
            if (pressureSensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    pressureSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                // Pressure and proximity show a single value, so there are no extra labels to
                // hide.
                if (success == null) pressureValue.text = getString(R.string.sensors_not_supported)
            } else {
                pressureValue.text = getString(R.string.sensors_not_supported)
            }

            // === Proximity ===
            if (proximitySensor != null) {
                val success = sensorManager?.registerListener(
                    this@SensorActivity,
                    proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                if (success == null) proximityValue.text = getString(R.string.sensors_not_supported)
            } else {
                proximityValue.text = getString(R.string.sensors_not_supported)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A single call removes this listener from every sensor registered in onStart. This pairs
        // with onStart, so no readings arrive while the activity is stopped.
        sensorManager?.unregisterListener(this@SensorActivity)

    }

    companion object {
        // Public constant
        const val INITIAL_INDEX = 0
        private const val SENSOR_UPDATE_INTERVAL_MS = 200L // at most 5 updates per second per sensor
    }
}
