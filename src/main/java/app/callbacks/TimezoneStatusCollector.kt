/*
 * Applies each DataStatus for the add-timezone screen. Loading turns the loading state on.
 * Timezones hands the list to the adapter. Failure turns loading off and shows the error message.
 * Any other status just turns loading off.
 */
package app.callbacks

import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import ui.snackShow

internal class TimezoneStatusCollector(private val activity: AddTimezoneActivity) :
    FlowCollector<DataStatus> {
    override suspend fun emit(value: DataStatus) {
        with(activity) {
            when (val status = value as DataStatus) {
                is DataStatus.Loading -> setLoading(true)
                is DataStatus.Timezones -> {
                    // This branch leaves loading on; TimezoneSelectHandler's count mode turns it
                    // off. When adapter is null, the list is dropped.
                    adapter?.submitList(status.data)
                }

                is DataStatus.Failure -> {
                    setLoading(false)
                    // A failure with no error or no message shows no snackbar.
                    status.error?.message
                        ?.let { binding.root.snackShow(it) }
                }

                else -> setLoading(false)
            }
        }
    }
}
