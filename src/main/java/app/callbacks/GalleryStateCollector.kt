/*
 * Reacts to each gallery DataStatus that a flow emits. Loading shows the progress bar, and every
 * other status hides it. A Failure that carries a message shows it in a snackbar on the root view.
 * GalleryImages logs the count and submits the list to the adapter, and nothing is submitted when
 * there is no adapter.
 */
package app.callbacks

import app.coroutines.CollectionUtils
import ui.snackShow
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

class GalleryStateCollector(private val activity: GPSCamGalleryActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This cast fails for null or for any value that is not a DataStatus.
        val status = value as DataStatus
        if (status is DataStatus.Loading) {
            activity.setProgressBarVisible(true)
        } else {
            if (status is DataStatus.Failure) {
                activity.setProgressBarVisible(false)
                val error = status.error
                val message = error?.message
                if (message != null) {
                    activity.binding.root.snackShow(message)
                }
            } else if (status is DataStatus.GalleryImages) {
                activity.setProgressBarVisible(false)
                CollectionUtils.log("submitting files:" + status.data.size)
                activity.adapter?.submitList(status.data)
            } else {
                activity.setProgressBarVisible(false)
            }
        }
    }
}
