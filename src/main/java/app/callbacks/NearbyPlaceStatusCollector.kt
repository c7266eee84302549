/*
 * Drives the nearby place details screen from DataStatus values. Progress is shown while loading
 * and hidden for every other status. A failure shows a snackbar on the root view when the error
 * has a message. NearbyPlaceDetail data goes to the adapter before progress is hidden.
 */
package app.callbacks

import ui.snackShow
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity
import app.ui.ViewUtils

class NearbyPlaceStatusCollector(
    val activity: NearbyPlaceDetailsActivity
) : FlowCollector<DataStatus> {

    override suspend fun emit(value: DataStatus) {
        when (value) {
            is DataStatus.Loading -> {
                val ZERO_INDEX = NearbyPlaceDetailsActivity.ZERO_INDEX
                activity.setProgressVisible(true)
            }

            is DataStatus.Failure -> {
                val ZERO_INDEX = NearbyPlaceDetailsActivity.ZERO_INDEX
                activity.setProgressVisible(false)
                value.error?.message?.let {
                    activity.binding.root.snackShow(it)
                }
            }

            is DataStatus.NearbyPlaceDetail -> {
                // If the adapter is null, the data is dropped, but progress is still hidden on the
                // next line.
                activity.adapter?.submitList(value.data)
                activity.setProgressVisible(false)
            }

            else -> {
                val ZERO_INDEX = NearbyPlaceDetailsActivity.ZERO_INDEX
                activity.setProgressVisible(false)
            }
        }
    }
}
