/*
 * Puts two callbacks on one object: a failed task makes LocationShareActivity request the current
 * location, and a future resolver turns on external flash AE mode on the flash control's executor.
 */
package app.callbacks

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.OnFailureListener
import app.ui.FlashControl
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity

// Serves two unrelated callers; the type of target decides which path applies.
class LocationShareFailureListener(private val target: Any, private val enabled: Boolean) :
    OnFailureListener, CallbackToFutureAdapter.Resolver<Void> {
    override fun onFailure(it: Exception) {
        // Throws ClassCastException if target is not a LocationShareActivity.
        val activity = target as LocationShareActivity
        activity.requestCurrentLocation(enabled)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any? {
        val control = target as FlashControl
        control.executor.execute { control.enableExternalFlashAeMode(enabled, completer) }
        // The returned string only labels the future for debugging.
        return "enableExternalFlashAeMode"
    }
}
