package app.callbacks

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity

/**
 * Mode values: 0 goes back, 1 fetches a route, 2 opens directions, and any other value recenters.
 */
class NearbyPlaceDetailsClickListener(private val activity: NearbyPlaceDetailsActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(mode) {
            0 -> activity.handleBackPress()
            // Does nothing until a current location exists; a missing cachedLocation
            // is then skipped silently.
            1 -> activity.targetLocation?.let { location ->
                activity.cachedLocation?.let { destination ->
                    activity.setProgressVisible(true)
                    activity.viewModel.fetchNewRoute(location, destination)
                }
            }
            // As in mode 1, a missing cachedLocation is skipped silently here.
            2 -> activity.targetLocation?.let { location ->
                activity.cachedLocation?.let { destination ->
                    activity.openDirections(location, destination)
                }
            }
            else -> {
                // The zoom is reset before recentering so that recenterMap uses 15.
                activity.defaultZoom = 15.0f
                activity.recenterMap()
            }
        }
    }

}
