/*
 * Shows a compass driven by the accelerometer and magnetometer through CompassSensorListener, and
 * asks for location so it can show the device's coordinates. If either sensor is missing, a
 * snackbar is shown and the activity finishes on its action. Otherwise ads are set up and location
 * permission is requested. Sensor listening is registered in onResume and removed in onStop, at
 * SENSOR_DELAY_GAME for both sensors.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.core.Analytics
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.callbacks.CompassBindingSupplier
import app.dashboard.pricing.RemoteConfigRepository
import databinding.CompassBinding
import androidx.activity.enableEdgeToEdge
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import org.koin.android.ext.android.inject
import app.ui.CompassSensorListener
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.utils.loadAds
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig

class CompassActivity : BaseLocationActivity() {

    val binding: CompassBinding by lazy { CompassBindingSupplier(this, 0).invoke() as CompassBinding }

    private var compassSensor: CompassSensorListener? = null

    @JvmField
    var azimuth = 0f

    /** The fix the coordinates were shown for (u2_2 kind 17). */
    var currentLocation: android.location.Location? = null

    /**
     * On a grant the current fix is stored and passed on; on a denial the compass view is hidden
     * before the base class handling.
     */
    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            requestCurrentLocation({
                currentLocation = it
                androidx.compose.runtime.u2_2(this, 17).invoke(it)
            }, true)
            return
        }
        binding.compassView.visibility = View.GONE
        super.handlePermissionResult(false)
    }
    private val viewModel: RemoteConfigRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)
        // Counts each open of this screen while the device is online and the user is not premium.
        if (ViewUtils.isOnline(this) && !isPremium) {
            prefs.putInt("feature_count", prefs.getInt("feature_count") + 1)
        }
        binding.header.apply {
            (titleText as TextView).text = getString(R.string.compass)
            backButton.setOnClickListener { onBackPressed() }
        }

        val sensor = CompassSensorListener(this)
        compassSensor = sensor

        // A heading needs both sensors, so a missing one ends the screen instead of showing a
        // compass.
        if (sensor.accelerometer != null && sensor.magnetometer != null) {
            val config = viewModel
            observeRemoteAdConfig("Compass", config.homeNative, config.exitNative)
            loadAds()
            compassSensor?.apply {
                activity = this@CompassActivity
            }
            // The grant arrives in handlePermissionResult, which shows the fix's coordinates.
            requestLocationPermissions()
        } else {
            ViewUtils.showSnackbar(
                this@CompassActivity,
                getString(R.string.compass_not_supported)
            ) { finish() }
        }
        Analytics.logEvent("Show_Module_Compass", "Compass screen shown")

    }

    override fun onResume() {
        super.onResume()
        compassSensor?.apply {
            val magnetAcc = magnetometer
            val sensorManager = sensorManager
            val accelerometerSensor = accelerometer
            // Registration happens only when both sensors exist, which matches the check in
            // onCreate.
            if (accelerometerSensor != null && magnetAcc != null) {
                sensorManager.registerListener(
                    this,
                    accelerometerSensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                sensorManager.registerListener(
                    this,
                    magnetAcc,
                    SensorManager.SENSOR_DELAY_GAME
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // unregister listener
        compassSensor?.apply {
            // One call removes this listener from both sensors.
            sensorManager.unregisterListener(this)
        }
    }


    companion object {
        const val ZERO_STATE = 0

        /**
         * Turns colon-separated text into degree notation: "12:34:56" becomes "12°34:56", then
         * "12°34'56", and finally gets a closing double quote. If anything throws, the input comes
         * back unchanged.
         */
        fun formatCoordinate(coord: String): String {
            return try {
                val replaced = coord.replaceFirst(":", "°")
                replaced.replace(":", "'", false) + "\""
            } catch (e: Exception) {
                coord
            }
        }
    }
}
