/*
 * Collects nearby-place status updates into NearbyPlacesActivity's UI: Loading shows the progress
 * bar, a place-types result fills the adapter, a failure may show a snackbar, and every other
 * status just hides the bar.
 */
package app.callbacks

import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import app.ui.showSnackbar

class NearbyPlacesStatusCollector(private val activity: NearbyPlacesActivity) : FlowCollector<DataStatus> {
    override suspend fun emit(status: DataStatus) {
        when (status) {
            is DataStatus.Loading ->
                BaseLocationActivity.setLoading(activity.binding.progressBar, true)
            is DataStatus.Failure -> {
                BaseLocationActivity.setLoading(activity.binding.progressBar, false)
                // No snackbar appears if the error or its message is null; the bar is hidden
                // either way.
                status.error?.message?.let { activity.binding.root.showSnackbar(it) }
            }
            is DataStatus.NearbyPlaceTypes -> {
                // If the adapter is still null the list is dropped, though the bar is still
                // hidden.
                activity.adapter?.submitList(status.data)
                BaseLocationActivity.setLoading(activity.binding.progressBar, false)
            }
            else ->
                BaseLocationActivity.setLoading(activity.binding.progressBar, false)
        }
    }
}
