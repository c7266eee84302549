package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The speed meter's settings (from SpeedSettingsClickListener's calls): the speed and distance
 * units, stored in "speed_meter_setting_prefs" where the speed meter reads them. Alerts, limit and
 * sound (positions 9 to 13 of the listener) are not in the build yet.
 */
class SpeedSettingsActivity : BaseActivity() {
    private val settings by lazy { getSharedPreferences("speed_meter_setting_prefs", Context.MODE_PRIVATE) }

    // The speed meter's settings as i0_2 kind 10 loads them.
    var deviceScreenOn = false
    var alertSoundOn = false
    @JvmField var speedUnit = "km/h"
    @JvmField var distanceUnit = "km"
    var maxSpeed = 100
    var alertSound = "sound1"

    fun preferences() = settings

    fun setSpeedUnit(unit: String) = settings.edit().putString(SPEED_UNIT, unit).apply()

    fun setDistanceUnit(unit: String) = settings.edit().putString(DISTANCE_UNIT, unit).apply()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (unit in listOf("km/h", "mph", "m/s", "knots")) {
            list.addView(TextView(this).apply { text = unit; setPadding(32, 24, 32, 24); setOnClickListener { setSpeedUnit(unit) } })
        }
        for (unit in listOf("m", "km", "ft", "mi", "yd")) {
            list.addView(TextView(this).apply { text = unit; setPadding(32, 24, 32, 24); setOnClickListener { setDistanceUnit(unit) } })
        }
        setContentView(list)
    }

    companion object {
        const val classInit = 0
        const val SPEED_UNIT = "speed_unit"
        const val DISTANCE_UNIT = "distance_unit"
    }
}
