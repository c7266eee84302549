/*
 * Handles the voice navigation screen's clicks, with the action number fixed at construction.
 * Action 0 goes back. Action 1 starts speech recognition when it is available. Action 2 requests
 * location permissions. Any other value opens directions, but only when both start and end
 * coordinates are set.
 */
package app.callbacks

import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast
import java.util.Locale
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import app.ui.ViewUtils

class VoiceNavigationClickListener(
    val navigation: VoiceNavigation,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val navigation = navigation
        val actionVal = action
        if (actionVal == 0) {
            val initialValue = VoiceNavigation.initialValue
            navigation.handleBackPress()
        } else if (actionVal == 1) {
            val initialValue = VoiceNavigation.initialValue
            // When speech is not available, this button falls back to the same permission request
            // as action 2.
            if (navigation.speechAvailable) {
                ViewUtils.animatePulse(v, null, 7)
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                // Free-form recognition in the device's default locale accepts arbitrary spoken
                // queries.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak something...")
                try {
                    // The intent goes through the activity's result launcher, so the recognized
                    // text returns to whatever callback registered it. If launching throws, the
                    // stack trace is printed and a short toast is shown. The inner try keeps a
                    // failing toast from escaping as well.
                    navigation.permissionLauncher.launch(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        Toast.makeText(
                            navigation.applicationContext,
                            "Speech recognition not available on this device",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (ignored: Exception) {
                    }
                }
            } else {
                navigation.requestLocationPermissions()
            }
        } else if (actionVal == 2) {
            val initialValue = VoiceNavigation.initialValue
            navigation.requestLocationPermissions()
        } else {
            val initialValue = VoiceNavigation.initialValue
            val startLatLng = navigation.startLatLng
            // If either endpoint is missing, the click does nothing.
            if (startLatLng != null) {
                val endLatLng = navigation.endLatLng
                if (endLatLng != null) {
                    navigation.openDirections(startLatLng, endLatLng)
                }
            }
        }
    }
}
