package app.callbacks

import androidx.lifecycle.Observer
import app.dispatch2.TaskRunnable
import app.observe.ExecutorObservable
import app.state.StateUpdate
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.AltitudeNew
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity
import app.ui.ViewUtils
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.Executor

/**
 * 📌 ChangeObserver
 *
 * A generic LiveData observer used throughout the project to react to state updates.
 * The behavior differs based on `action`:
 *  🌐 0 = Handle altitude LiveData result → Update UI or show error
 *  ⚙️ 1 = Dispatch state update → Run it on each registered executor
 *  🔍 2 = Wrap & forward generic value changes → Delegate to callback
 */
class ChangeObserver(private val target: Any, private val action: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val b = target as AltitudeActivity

                val state = value as AltitudeNew?
                if (state?.status == null || state.status == "OK") {
                    if (state?.status == "net") {
                        ViewUtils.showToast(b, b.getString(R.string.no_internet_connection))
                    } else {
                        try {
                            // Each result overwrites the altitude, so the last result's elevation
                            // is the one shown; a null entry counts as 0.0.
                            state?.results?.forEach { results ->
                                if (!b.isFinishing) {
                                    b.setAltitude(results?.elevation ?: 0.0)
                                }
                            } ?: run {
                                ViewUtils.showToast(
                                    b,
                                    b.getString(R.string.could_not_get_altitude_please_try_again)
                                )
                                b.setAltitude(0.0)
                            }
                        } catch (e: Exception) {
                            Timber.d("exAltitude: $e")
                        }
                    }
                }
            }

            1 -> {
                val b = target as ExecutorObservable

                val state = value as StateUpdate?
                // Copy the observer map under its lock, then notify outside of it
                synchronized(b.observers) { HashMap(b.observers as HashMap<Any?, Any?>) }.forEach { entry ->
                    val executor = entry.value as Executor
                    // Each observer is notified on its own registered executor, so the delivery
                    // thread depends on that executor.
                    executor.execute(TaskRunnable(6, entry, state))
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Unit
                // For this action the target must be a function that accepts the value, or the
                // cast fails here.
                callback(value)
            }
        }
    }
}
