package app.callbacks

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity

/**
 * 📌 AltitudeClickListener
 *
 * Listener for user interactions in AltitudeActivity.
 * Actions are defined via the `action` code:
 *  🔙 0. Back button → handleBackPress()
 *  🎯 1. Zoom to user location → requestLocationPermissions()
 *  🚗 2. Toggle traffic overlay → withMap(AltitudeCallback(..., 1))
 *  📏 3. Unit selector → showDistanceUnitsPopup(...)
 */

class AltitudeClickListener(private val activity: AltitudeActivity, private val action: Int) :
    View.OnClickListener {
    /**
     * Dispatches on the action code fixed at construction; any code other than 0, 1 and 2 opens
     * the units popup.
     */
    override fun onClick(v: View) {

        when (action) {

            0 -> {
                activity.handleBackPress()
            }

            1 -> {
                // The zoom is set before the location request, so when the location arrives the
                // map animates to level 15.
                activity.defaultZoom = 15f
                activity.requestLocationPermissions()
            }

            2 -> {
                // The traffic toggle runs only once the map is ready through withMap.
                activity.withMap(AltitudeCallback(activity, 1))
            }

            else -> {
                // The selected unit string is passed to AltitudeCallback action 3, which
                // re-renders the altitude.
                activity.showDistanceUnitsPopup(
                    v,
                    AltitudeCallback(activity, 3)
                )
            }
        }

    }

}
