/*
 * Checks CompassActivity against the shadow SensorManager and LocationManager. Each test registers
 * the sensors, and where needed the permissions and a GPS fix, before the activity is built,
 * because the screen looks them up while it is starting. Heading readings are fed as pairs of
 * accelerometer and magnetometer events. Coordinates are checked in degree, minute and second
 * form. The last test reaches the screen through the intent the Dashboard's compass card sends,
 * instead of a plain intent.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Context
import android.content.Intent
import android.Manifest
import android.hardware.Sensor
import android.location.Location
import android.location.LocationManager
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.preference.PreferenceManager
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
import obraro.liveearthcam.livestreetview.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CompassActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // The app (Koin.kt) starts its Koin for each test; stop it so the next test's app starts afresh.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun headingAndDirectionFollowTheSensors() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Both sensors are registered before the activity exists, so it finds them when it starts
        // listening.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensorManager).addSensor(accelerometer)
        shadowOf(sensorManager).addSensor(magnetometer)

        val activity = Robolectric.buildActivity(CompassActivity::class.java, Intent(context, CompassActivity::class.java))
            .setup().get()

        // Lying flat, the magnetic field pointing out of the phone's left edge: facing east. The
        // listener smooths the readings, so they are sent a few times.
        repeat(20) {
            // Gravity of 9.81 along z with a field of (-40, 0, -30): the cross product of field
            // and gravity points along +y. That gives a heading of atan2(1, 0) = 90°, which is
            // east.
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(floatArrayOf(-40f, 0f, -30f)).build())
        }

        assertEquals("E", activity.binding.directionText.text.toString())
        assertEquals("90.0°", activity.binding.titleText.text.toString())
        assertEquals(270f, activity.azimuth, 0.01f)
    }

    @Test
    fun withoutMagnetometerTheScreenSaysSoAndCloses() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Only the accelerometer is registered; with no magnetic field sensor the screen shows
        // compass_not_supported.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

        val activity = Robolectric.buildActivity(CompassActivity::class.java, Intent(context, CompassActivity::class.java))
            .setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val shown = ArrayList<View>()
        // findViewsWithText searches everything under the content view; exactly one view must
        // carry the message.
        content.findViewsWithText(shown, activity.getString(R.string.compass_not_supported),
            View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)

        // Once the short snackbar is gone, the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(true, activity.isFinishing)
    }

    /** Both compass sensors, the location granted and a GPS fix at [lat], [lon]. */
    private fun sensorsAndGrantedFix(lat: Double, lon: Double) {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A last known location rather than a simulated one, so a fix already exists when the
        // screen asks for it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        })
    }

    @Test
    fun aGrantedLocationShowsTheCoordinates() {
        sensorsAndGrantedFix(46.5, 7.25)
        val activity = Robolectric.buildActivity(CompassActivity::class.java, Intent(context, CompassActivity::class.java))
            .setup().get()
        // Opening the screen asks for the location; the grant brings one fix.
        shadowOf(Looper.getMainLooper()).idle()

        // 46.5 gives 46° and 0.5 × 60 = 30', 0"; 7.25 gives 7° and 0.25 × 60 = 15'.
        assertEquals("46°30'0\" N", activity.binding.tvLatitude.text.toString())
        assertEquals("7°15'0\" E", activity.binding.tvLongitude.text.toString())
    }

    @Test
    fun aFixSouthAndWestOpenedFromTheDashboardShowsSAndW() {
        sensorsAndGrantedFix(-33.4372, -70.6506)
        val dashboard = obraro.liveearthcam.livestreetview.ui.activities.launchToDashboard()
        dashboard.findViewById<View>(R.id.cnCompass).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Built from the intent the compass card sent, taken off the Dashboard's queue.
        val activity = Robolectric.buildActivity(CompassActivity::class.java, shadowOf(dashboard).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // For -33.4372: 0.4372 × 60 = 26.232, so 26', and 0.232 × 60 = 13.92". -70.6506 gives 39'
        // and 2.16" in the same way. The degrees keep their minus sign, and the letter gives the
        // hemisphere.
        assertEquals("-33°26'13.92\" S", activity.binding.tvLatitude.text.toString())
        assertEquals("-70°39'2.16\" W", activity.binding.tvLongitude.text.toString())
    }
}
