/*
 * Lets the user set the speed meter's options and saves each choice as soon as it is made. On
 * creation the saved values are loaded into the fields by the suspend loader, and then the views
 * are marked to match. The switches get their listeners only after that, so loading does not write
 * anything back. Every setter follows the same order: update the field, save it to preferences2,
 * then redraw with updateViews. The one MediaPlayer used for previews is replaced on each
 * playSound and released in onDestroy.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.TextView
import androidx.compose.foundation.i0_2
import androidx.lifecycle.lifecycleScope
import app.binding.ActivitySpeedSettingsBinding
import app.listeners.PlayerCompletionListener
import app.listeners.SettingsToggleListener
import app.listeners.SpeedSettingsClickListener
import app.listeners.SpeedSettingsSupplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R

/**
 * The speed meter's settings: speed and distance units, the speed limit (its dialog), the alert
 * switch and its sound, and keeping the screen on. The binding and the preferences
 * ("speed_meter_setting_prefs") come from SpeedSettingsSupplier kinds 0 and 1; the saved values are
 * loaded as i0_2 kind 10 does, under the keys the speed meter reads; every click goes through
 * SpeedSettingsClickListener's position, the switches through SettingsToggleListener.
 */
class SpeedSettingsActivity : BaseLocationActivity() {
    /**
     * The supplier is the lazy initializer; the binding is built on its first read, in onCreate.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: ActivitySpeedSettingsBinding by lazy(SpeedSettingsSupplier(this, 0) as () -> ActivitySpeedSettingsBinding)

    /**
     * The preferences are also resolved on first use, which is the first setter call or the
     * loader.
     */
    @Suppress("UNCHECKED_CAST")
    val preferences2: SharedPreferences by lazy(SpeedSettingsSupplier(this, 1) as () -> SharedPreferences)

    // The speed meter's settings as i0_2 kind 10 loads them.
    var deviceScreenOn = false
    var alertSoundOn = false
    @JvmField var speedUnit = "km/h"
    @JvmField var distanceUnit = "km"
    @JvmField var speedLimit = 100
    /**
     * Another name for speedLimit: writing either one changes both.
     */
    var maxSpeed: Int
        get() = speedLimit
        set(value) { speedLimit = value }
    @JvmField var alertSound = "sound1"

    /** The sound being previewed; PlayerCompletionListener kind 0 releases it when it ends. */
    @JvmField var mediaPlayer: MediaPlayer? = null

    /**
     * The same instance as preferences2.
     */
    fun preferences() = preferences2

    /**
     * apply writes in the background, so the field, not the stored value, is what updateViews
     * reads right away.
     */
    fun setSpeedUnit(unit: String) {
        speedUnit = unit
        preferences2.edit().putString(SPEED_UNIT, unit).apply()
        updateViews()
    }

    fun setDistanceUnit(unit: String) {
        distanceUnit = unit
        preferences2.edit().putString(DISTANCE_UNIT, unit).apply()
        updateViews()
    }

    fun setAlertSound(sound: String) {
        alertSound = sound
        // The sound is saved under the literal key "alert_sound", which is not one of the
        // companion's constants.
        preferences2.edit().putString("alert_sound", sound).apply()
        updateViews()
    }

    /** Plays [resId] once, in place of any sound still playing. */
    fun playSound(resId: Int) {
        // Stopping first releases the previous player, so only one preview plays. If
        // MediaPlayer.create returns null, nothing plays and mediaPlayer stays null.
        stopSound()
        mediaPlayer = MediaPlayer.create(this, resId)?.apply {
            setOnCompletionListener(PlayerCompletionListener(this@SpeedSettingsActivity, 0))
            start()
        }
    }

    fun stopSound() {
        // Releases and then clears the field, so later calls do nothing.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** Marks the chosen units and sound, and shows the limit. */
    fun updateViews() {
        val b = binding
        // Each button is marked only when it matches the field, so a stored unit outside these
        // lists leaves none of them marked.
        for ((view, unit) in listOf(b.btnSpeedUnitKM to "km/h", b.btnSpeedUnitMPH to "mph", b.btnSpeedUnitMPS to "m/s", b.btnSpeedUnitKNOTS to "knots")) {
            view.isSelected = unit == speedUnit
        }
        for ((view, unit) in listOf(b.btnDistanceUnitM to "m", b.btnDistanceUnitKM to "km", b.btnDistanceUnitFT to "ft", b.btnDistanceUnitYD to "yd", b.btnDistanceUnitMi to "mi")) {
            view.isSelected = unit == distanceUnit
        }
        for ((view, sound) in listOf(b.tvSound1 to "sound1", b.tvSound2 to "sound2", b.tvSound3 to "sound3", b.tvSound4 to "sound4")) {
            view.isSelected = sound == alertSound
        }
        // The limit is always labelled km/h, whatever speedUnit is set to.
        b.tvSpeedLimit.text = "$speedLimit km/h"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = binding
        setContentView(b.root)
        (b.toolbarIncluded.titleText as TextView).text = getString(R.string.lbl_speed_settings)
        b.toolbarIncluded.backButton.setOnClickListener(SpeedSettingsClickListener(this, 0))
        // Positions 1-4 speed units, 5-9 distance units, 10 the limit dialog, 11-13 and the
        // default (14) the sounds.
        listOf(b.btnSpeedUnitKM, b.btnSpeedUnitMPH, b.btnSpeedUnitMPS, b.btnSpeedUnitKNOTS,
            b.btnDistanceUnitM, b.btnDistanceUnitKM, b.btnDistanceUnitFT, b.btnDistanceUnitYD, b.btnDistanceUnitMi,
            b.tvSpeedLimit, b.tvSound1, b.tvSound2, b.tvSound3, b.tvSound4
        ).forEachIndexed { i, view -> view.setOnClickListener(SpeedSettingsClickListener(this, i + 1)) }
        @Suppress("UNCHECKED_CAST")
        val load = i0_2(this, null, 10) as suspend CoroutineScope.() -> Unit
        lifecycleScope.launch {
            load()
            updateViews()
            // The switches show the saved values before their listeners save changes.
            b.swDisplay.isChecked = deviceScreenOn
            b.swSpeedAlert.isChecked = alertSoundOn
            // DEFAULT_INDEX is 0, so the display switch uses listener kind 0 and the alert switch
            // uses kind 1.
            b.swDisplay.setOnCheckedChangeListener(SettingsToggleListener(this@SpeedSettingsActivity, DEFAULT_INDEX))
            b.swSpeedAlert.setOnCheckedChangeListener(SettingsToggleListener(this@SpeedSettingsActivity, 1))
        }
    }

    override fun onDestroy() {
        // Releases any preview still playing before the activity goes away.
        stopSound()
        super.onDestroy()
    }

    companion object {
        const val classInit = 0
        const val DEFAULT_INDEX = 0
        // The keys the speed meter's loader (i0_2 kinds 10 and 20) reads.
        const val SPEED_UNIT = "speed_unit_type"
        const val DISTANCE_UNIT = "distance_speed_unit_type"
    }
}
