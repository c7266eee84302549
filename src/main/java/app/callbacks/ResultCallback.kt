/*
 * One object acts as a location success listener, a failure listener and an activity result
 * callback. Its kind picks the behaviour, and its target is either a consumer function or the
 * world clock screen.
 */
package app.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Locale
import java.util.TimeZone
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import timber.log.Timber

/**
 * Location task results of the live cams map: kinds 21 and 22 hand a fix to their consumer, 23 logs a failure.
 * Activity results: kind 12 is the world clock's add-timezone result, whose picked timezone id is stored.
 */
class ResultCallback(private val target: Any, private val kind: Int) : OnSuccessListener<Any?>, OnFailureListener,
    ActivityResultCallback<ActivityResult> {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (result != null) (target as (Any?) -> Any?).invoke(result)
    }

    override fun onFailure(e: Exception) {
        // Failures are only logged, and the kind identifies which request failed.
        Timber.d("Location request failed ($kind): ${e.message}")
    }

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            12 -> {
                val activity = target as WorldClockActivity
                // A cancelled pick (back) stores nothing.
                val id = result.data?.getStringExtra("selected_timezone")
                if (result.resultCode != Activity.RESULT_OK || id == null) return
                activity.initialized = true
                // The shown name is the id's last part with underscores turned into spaces, so
                // America/New_York gives New York; the standard name is the zone's long display
                // name in the device locale.
                activity.viewModel.addTimeZone(
                    TimezoneModel(
                        timezoneId = id,
                        name = id.substringAfterLast('/').replace('_', ' '),
                        timezoneStandard = TimeZone.getTimeZone(id).getDisplayName(Locale.getDefault())
                    )
                )
            }
        }
    }
}
