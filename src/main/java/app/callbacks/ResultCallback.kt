package app.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import java.util.Locale
import java.util.TimeZone
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity

/**
 * Activity results a screen registered for; kind picks the screen. Kind 12: the world clock's
 * add-timezone result, whose picked timezone id is stored.
 */
class ResultCallback(private val owner: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            12 -> {
                val activity = owner as WorldClockActivity
                // A cancelled pick (back) stores nothing.
                val id = result.data?.getStringExtra("selected_timezone")
                if (result.resultCode != Activity.RESULT_OK || id == null) return
                activity.initialized = true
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
