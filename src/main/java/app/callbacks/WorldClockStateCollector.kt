/*
 * Drives the world clock screen from a stream of DataStatus values. Only Loading shows the
 * progress indicator; Timezones hands its data to the adapter, and Failure shows the error message
 * in a snackbar.
 */
package app.callbacks

import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import app.ui.ViewUtils
import kotlinx.coroutines.flow.FlowCollector

class WorldClockStateCollector(val activity: WorldClockActivity) : FlowCollector<DataStatus?> {
    override suspend fun emit(value: DataStatus?) {
        when(value){
            is DataStatus.Loading->{
                // Loading only shows progress. It is hidden again by Timezones, Failure or any
                // other state.
                activity.setProgressVisible(true)
            }

            is DataStatus.Timezones->{
                activity.setProgressVisible(false)
                activity.adapter?.submitList(value.data)
            }

            is DataStatus.Failure->{
                activity.setProgressVisible(false)
                // A failure without an error or message only hides progress and shows nothing.
                value.error?.message?.let {
                    ViewUtils.showSnackbar(activity.binding.root,it)
                }
            }

            else->{
                // Null and any other status also hide progress, so the indicator never stays on
                // after Loading.
                activity.setProgressVisible(false)
            }
        }
    }
}
