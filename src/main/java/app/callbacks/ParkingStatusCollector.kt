/*
 * Shows the toolbar's parkings button only while the latest Parking status holds at least one
 * entry. Other status kinds leave the button as it is.
 */
package app.callbacks

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity

internal class ParkingStatusCollector(private val activity: ParkingActivity) :
    FlowCollector<DataStatus> {
    override suspend fun emit(value: DataStatus) {
        if (value is DataStatus.Parking) {
            activity.binding.toolbar.parkingsButton.isVisible = value.data.isNotEmpty()
        }
    }
}
