package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class LevelMeterActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tiltFromAccelerometerIsShown() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)

        // The intent the Dashboard's level meter card sends.
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()

        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(-3f, 4f, 12f)).build()
        )

        assertEquals("13.3°", activity.binding.tvXValue.text.toString())
        assertEquals("-17.9°", activity.binding.tvYValue.text.toString())
        assertEquals(-17.92f, activity.binding.accelerometerView.sensorValue.pitch, 0.01f)
    }

    @Test
    fun tutorialIconOpensTheInfoScreen() {
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()
        activity.binding.toolbar.levelMeterTutorialIcon.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LevelMeterInfo::class.java.name, started.component!!.className)

        val info = Robolectric.buildActivity(LevelMeterInfo::class.java, started).setup().get()
        info.binding.value.toolbar.backButton.performClick()
        assertEquals(true, info.isFinishing)
    }

    @Test
    fun withoutAccelerometerTheScreenSaysSo() {
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()
        assertEquals(activity.getString(obraro.liveearthcam.livestreetview.R.string.sensors_not_supported),
            activity.binding.tvText1.text.toString())
    }
}
