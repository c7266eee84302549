/*
 * Picks which of the view model's two status flows the details screen observes. Mode 0 collects
 * nearby places with NearbyPlaceStatusCollector. Any other mode collects street view status with
 * NearbyPlaceStatusCollector2.
 */
package app.callbacks

import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity

class NearbyPlacesLoader(
    private val mode: Int,
    private val activity: NearbyPlaceDetailsActivity
) {

    // Collects the view model's flow for the selected mode; collection does not complete.
    suspend fun load() {
        val modeVal = mode
        val c = activity
        if (modeVal == 0) {
            val ZERO_INDEX = NearbyPlaceDetailsActivity.ZERO_INDEX
            // The caller's coroutine stays suspended here for as long as collection runs, so
            // cancelling that coroutine is what stops it.
            return c.viewModel.nearbyPlacesStatus.collect(NearbyPlaceStatusCollector(c))
        } else {
            val ZERO_INDEX = NearbyPlaceDetailsActivity.ZERO_INDEX
            return c.viewModel.streetViewStatus.collect(NearbyPlaceStatusCollector2(c))
        }
    }
}
