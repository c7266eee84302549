/*
 * Collects the parking view model's status flow in mode 0, or its data flow in any other mode. run
 * suspends until that flow ends or its coroutine is cancelled.
 */
package app.callbacks

import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity

internal class ParkingCollectJob(private val activity: ParkingActivity, private val mode: Int) {
    suspend fun run() {
        when (mode) {
            0 -> {
                activity.viewModel.parkingFlow.collect(ParkingStatusCollector(activity))

            }

            else -> {
                activity.viewModel.dataFlow.collect(ParkingDataCollector(activity))

            }
        }
    }
}
