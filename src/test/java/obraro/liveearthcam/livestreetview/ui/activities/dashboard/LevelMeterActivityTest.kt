/*
 * Checks the level meter screen against an accelerometer supplied through Robolectric's sensor
 * shadows. The tests cover the tilt texts and dial values, a pixel of the drawn bubble, the
 * tutorial link and the no-sensor message. The sensor tests add the accelerometer before building
 * the activity and send it one event with values (-3, 4, 12); the last test leaves the sensor out
 * and expects the not-supported text.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class LevelMeterActivityTest {
    /**
     * A getter, so every access reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tiltFromAccelerometerIsShown() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adding the shadow sensor makes the sensor manager report an accelerometer to the screen.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)

        // The intent the Dashboard's level meter card sends.
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()

        // The vector (-3, 4, 12) has length 13. The expected 13.3° and -17.9° match asin(3/13) and
        // -asin(4/13), and the dial's pitch is checked to within 0.01 of -17.92.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(-3f, 4f, 12f)).build()
        )

        assertEquals("13.3°", activity.binding.tvXValue.text.toString())
        assertEquals("-17.9°", activity.binding.tvYValue.text.toString())
        assertEquals(-17.92f, activity.binding.accelerometerView.sensorValue.pitch, 0.01f)
    }

    /**
     * NATIVE graphics draws real pixels so the window can be sampled, and visible() attaches the
     * window so views get sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBubbleIsDrawnOnTheDialWhereTheTiltPutsIt() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().visible().get()
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(-3f, 4f, 12f)).build()
        )

        // The whole window drawn in software, as a screenshot draws it.
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        // Roll 13.3° puts the bubble left of the dial's centre, pitch -17.9° above it.
        val dial = activity.binding.accelerometerView
        val at = IntArray(2).also { dial.getLocationInWindow(it) }
        // Offsets scale with the dial's shorter side over 1000. On a 1000 px dial the scale is 1,
        // x moves 265·sin 13.3° ≈ 61 px left, and y moves 265·sin(-17.9°) ≈ -81 px, which is up.
        val scale = minOf(dial.width, dial.height) / 1000f
        val x = at[0] + dial.width / 2f - 265f * scale * Math.sin(Math.toRadians(13.3)).toFloat()
        val y = at[1] + dial.height / 2f + 265f * scale * Math.sin(Math.toRadians(-17.9)).toFloat()
        val pixel = screen.getPixel(x.toInt(), y.toInt())
        // The check is a range, red above 200 and green below 170, not one exact colour.
        assertTrue("bubble pink expected, was #" + Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 170)
    }

    @Test
    fun tutorialIconOpensTheInfoScreen() {
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()
        activity.binding.toolbar.levelMeterTutorialIcon.performClick()
        // The icon must start LevelMeterInfo, and the same intent is reused to build that screen.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LevelMeterInfo::class.java.name, started.component!!.className)

        val info = Robolectric.buildActivity(LevelMeterInfo::class.java, started).setup().get()
        // The info screen's back button must finish it.
        info.binding.value.toolbar.backButton.performClick()
        assertEquals(true, info.isFinishing)
    }

    @Test
    fun withoutAccelerometerTheScreenSaysSo() {
        // No sensor was added in this test, so the screen finds no accelerometer.
        val activity = Robolectric.buildActivity(LevelMeterActivity::class.java, Intent(context, LevelMeterActivity::class.java))
            .setup().get()
        assertEquals(activity.getString(obraro.liveearthcam.livestreetview.R.string.sensors_not_supported),
            activity.binding.tvText1.text.toString())
    }
}
