/*
 * Suspending search step for MeetMiddleActivity: it waits one second, reads the current text and
 * then launches searchLocation on the IO dispatcher in the activity's lifecycle scope. The
 * launched job is stored in secondaryRouteJob. Mode 0 passes true to searchLocation, and every
 * other mode passes false.
 */
package app.callbacks

import android.text.Editable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity

class SearchTextDebouncer(val activity: MeetMiddleActivity, val text: Editable?, val mode: Int) {
    suspend operator fun invoke() {
        // Wait before searching so fast typing doesn't trigger a search per keystroke
        delay(1000)
        // The text is read after the delay, so it reflects edits made during the wait; a null text
        // becomes the string "null".
        val query = text.toString()
        when (mode) {
            0 -> {
                // Each call replaces secondaryRouteJob with its new job, and lifecycleScope
                // cancels the job when the activity is destroyed.
                activity.secondaryRouteJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.searchLocation(query, true)
                }
            }
            else -> {
                activity.secondaryRouteJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.searchLocation(query, false)
                }
            }
        }
    }
}
