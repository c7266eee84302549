/*
 * Shows a spirit level: each accelerometer reading is turned into roll and pitch angles. These are
 * written into the bubble view's reading and into the two text values. The listener is registered
 * in onResume and removed in onPause, so readings arrive only while the screen is in the
 * foreground. On a device without an accelerometer, onCreate shows a not-supported message and no
 * listener is ever registered.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.LevelMeterBinding
import app.callbacks.LevelMeterClickListener
import app.callbacks.LevelMeterFactory
import app.core.Analytics
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Spirit level: the accelerometer's gravity reading gives the tilt left-right (roll, X) and
 * front-back (pitch, Y); the bubble view and the two values follow it while the screen is shown.
 */
class LevelMeterActivity : BaseLocationActivity(), SensorEventListener {

    /**
     * Created on first access; setContentView in onCreate is that first access, and every later
     * use gets the same binding.
     */
    val binding: LevelMeterBinding by lazy { LevelMeterFactory(this, 0).invoke() as LevelMeterBinding }

    /**
     * Null when the system gives no sensor service; every use goes through a safe call, so the
     * screen still opens.
     */
    private val sensorManager: SensorManager? by lazy { getSystemService(SENSOR_SERVICE) as SensorManager? }
    private val accelerometer: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.apply {
            (titleText as TextView).text = getString(R.string.level_meter)
            backButton.setOnClickListener(LevelMeterClickListener(this@LevelMeterActivity, 0))
            levelMeterTutorialIcon.visibility = View.VISIBLE
            levelMeterTutorialIcon.setOnClickListener(LevelMeterClickListener(this@LevelMeterActivity, 1))
        }
        // Reading accelerometer here resolves the lazy lookup; when it is null, onResume registers
        // nothing and the values never change.
        if (accelerometer == null) {
            binding.tvText1.text = getString(R.string.sensors_not_supported)
        }
        Analytics.logEvent("Show_Module_LevelMeter", "Level meter screen shown")
    }

    override fun onResume() {
        super.onResume()
        accelerometer?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Positive roll: the right edge is lower; positive pitch: the top edge is lower. The
        // bubble moves against roll and with pitch, so it always rises to the higher side.
        val roll = Math.toDegrees(atan2(-x, sqrt(y * y + z * z)).toDouble()).toFloat()
        // Because the second atan2 argument is never negative, both angles stay within -90..90
        // degrees. Lying flat (0, 0, 9.81) gives 0.0° for both; standing upright (0, 9.81, 0)
        // gives pitch atan2(-9.81, 0) = -90°.
        val pitch = Math.toDegrees(atan2(-y, sqrt(x * x + z * z)).toDouble()).toFloat()
        // The view's reading object is changed in place, and the invalidate call below makes the
        // view redraw with the new angles.
        val reading = binding.accelerometerView.sensorValue
        reading.roll = roll
        reading.pitch = pitch
        // One decimal, e.g. a roll of 3.456 shows as "3.5°"; String.format uses the default
        // locale, so the decimal separator can be a comma.
        binding.tvXValue.text = String.format("%.1f°", roll)
        binding.tvYValue.text = String.format("%.1f°", pitch)
        binding.accelerometerView.invalidate()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            // Only the accelerometer's accuracy reaches the view; accuracy changes from any other
            // sensor are ignored.
            binding.accelerometerView.setAccuracy(accuracy)
        }
    }
}
