/*
 * Drives the sensor screen through Robolectric's shadow sensor manager. Three sensors are
 * registered before the activity starts, readings are pushed straight to its listeners, and the
 * text views are read back. The test checks one-decimal formatting, that a repeated reading inside
 * the screen's 200 ms window is dropped until the main looper clock moves on, and that a sensor
 * never registered is reported as unsupported.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import retrofit2.Retrofit
import xk.ElevationApi
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SensorActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun readingsAreShownAndMissingSensorsSaySo() {
        // Sensors are added before the activity is built so it finds them when it starts. No
        // gyroscope is added, and the unsupported checks further down rely on that.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY)
        val pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(gravity)
        shadowOf(sensorManager).addSensor(accelerometer)
        shadowOf(sensorManager).addSensor(pressure)

        val activity = Robolectric.buildActivity(SensorActivity::class.java, Intent(context, SensorActivity::class.java))
            .setup().get()
        // Advances the main looper clock by a second so that work the screen schedules while
        // starting has run before the first reading.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        // Hands the event straight to the registered listeners. The assertions read the views
        // right after, with no idling in between.
        fun send(sensor: Sensor, vararg values: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        send(gravity, 0.14f, 9.7f, 1.26f)
        send(pressure, 1013.25f)
        send(accelerometer, 0.5f, -0.25f, 9.81f)
        // A second reading within 200 ms of the first is not shown.
        send(gravity, 5f, 5f, 5f)

        // Values show with one decimal and halves rounded away from zero: 1.26 gives 1.3, -0.25
        // gives -0.3 and 1013.25 gives 1013.3.
        assertEquals("X = 0.1°", text(R.id.tv_sensor_gra_x))
        assertEquals("Y = 9.7°", text(R.id.tv_sensor_gra_y))
        assertEquals("Z = 1.3°", text(R.id.tv_sensor_gra_z))
        assertEquals("hPa = 1013.3", text(R.id.tv_sensor_pre_x))
        assertEquals("X = 0.5°", text(R.id.tv_sensor_acc_x))
        assertEquals("Y = -0.3°", text(R.id.tv_sensor_acc_y))
        assertEquals("Z = 9.8°", text(R.id.tv_sensor_acc_z))

        // No gyroscope on this device.
        assertEquals(activity.getString(R.string.sensors_not_supported), text(R.id.tv_sensor_gyr_x))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_sensor_gyr_y).visibility)

        // Moving the clock 300 ms passes the 200 ms window, so the next gravity reading is shown:
        // 5 becomes 5.0.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        send(gravity, 5f, 5f, 5f)
        assertEquals("X = 5.0°", text(R.id.tv_sensor_gra_x))
    }
}
