package app.listeners

import android.view.KeyEvent
import android.widget.CompoundButton
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity

/**
 * One listener class serves several toggles, with kind selecting the behaviour; kinds 0 and 1
 * require target to be a SpeedSettingsActivity (the Chip kind is moved aside to src/main/library-kinds).
 */
class SettingsToggleListener(val target: KeyEvent.Callback, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        when (kind) {
            0 -> {
                val i = SpeedSettingsActivity.DEFAULT_INDEX
                (target as SpeedSettingsActivity).preferences2.edit().putBoolean("is_device_screen_on", z).apply()
            }
            1 -> {
                val i = SpeedSettingsActivity.DEFAULT_INDEX
                (target as SpeedSettingsActivity).stopSound()
                target.preferences2.edit().putBoolean("alert_sound_on", z).apply()
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
