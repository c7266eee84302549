/*
 * Smooths accelerometer and magnetometer readings and turns them into a compass heading for the
 * compass screen. Both sensors feed one synchronized callback. It filters each reading into a
 * running average, builds a rotation matrix from the two averages and reads the azimuth from it.
 * When the heading moves by more than a small threshold, it posts the heading and a compass point
 * label to the activity's UI thread.
 */
package app.ui

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.callbacks.CompassRotateRunnable
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity

class CompassSensorListener(compassActivity: CompassActivity) : SensorEventListener {
    val accelerometer: Sensor?
    var activity: CompassActivity? = null
    val sensorManager: SensorManager
    private var lastHeading = 0f
    private val accelValues = FloatArray(3)
    private val magValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val inclinationMatrix = FloatArray(9)
    val magnetometer: Sensor?

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    init {
        // "sensor" is the value of Context.SENSOR_SERVICE.
        val systemService = compassActivity.getSystemService("sensor")
        val sensorManager1 = systemService as SensorManager
        this.sensorManager = sensorManager1
        this.accelerometer = sensorManager1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        this.magnetometer = sensorManager1.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    override fun onSensorChanged(event: SensorEvent) {

        // Holds the lock on this object while the filtered arrays and lastHeading are read and
        // written.
        synchronized(this) {
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                // Low-pass filter: the new value is 0.97 × old + 0.03 × sample. For example, an
                // old value of 0 and a sample of 9.8 give 0.294.
                val f = 0.97f
                accelValues[0] = accelValues[0] * f + event.values[0] * (1.0f - f)
                accelValues[1] = f * accelValues[1] + (1.0f - f) * event.values[1]
                accelValues[2] = f * accelValues[2] + (1.0f - f) * event.values[2]
            }
            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                val f2 = 0.97f
                magValues[0] = magValues[0] * f2 + event.values[0] * (1.0f - f2)
                magValues[1] = f2 * magValues[1] + (1.0f - f2) * event.values[1]
                magValues[2] = f2 * magValues[2] + (1.0f - f2) * event.values[2]
            }

            // Returns false while the filtered gravity is too small, which includes the start when
            // both arrays are still zero. In that case nothing is published.
            val success = SensorManager.getRotationMatrix(
                rotationMatrix,
                inclinationMatrix,
                accelValues,
                magValues
            )

            if (success) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(rotationMatrix, orientation)
                // Azimuth arrives in radians in [-π, π]. Adding 360 and taking % 360 maps it to
                // [0, 360), so -90° becomes 270°.
                val azimuthDegrees = (Math.toDegrees(orientation[0].toDouble())
                    .toFloat() + 360) % 360

                // Only a change larger than 0.02° on either side counts as a new heading.
                if ((lastHeading - azimuthDegrees).toDouble() > 0.02 || (lastHeading - azimuthDegrees).toDouble() < -0.02) {
                    lastHeading = azimuthDegrees

                    val activity = this.activity
                    if (activity != null) {
                        val str = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW", "N")
                        // Each 45° sector centred on a point is picked by rounding. 100° gives
                        // 2.22 + 0.5 = 2.72, so index 2, "E". 350° gives 8.28, and % 8 turns that
                        // into index 0, "N".
                        val s = str[(azimuthDegrees / 45 + 0.5).toInt() % 8]
                        // The UI work runs on the main thread. The runnable receives 360 minus the
                        // heading together with the label.
                        activity.runOnUiThread(
                            CompassRotateRunnable(
                                activity,
                                360 - azimuthDegrees,
                                s
                            )
                        )
                    }
                }
            }
        }
    }
}
