/*
 * Handles map and address results for the live satellite screen, and the constructor's argument
 * order picks the mode. The (isCurrentLocation, activity) order gives mode 0, the map-ready step,
 * and (activity, isCurrentLocation) gives mode 1, the address step. Mode 0 needs
 * activity.selectedLocation set before it runs, or the !! throws.
 */
package app.callbacks

import android.view.View
import com.google.android.gms.maps.GoogleMap
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity
import app.listeners.MapActivityBase
import app.ui.ViewUtils

class LiveSatelliteMapCallback2 private constructor(
    private val mode: Int,
    private val activity: LiveSatelliteViewActivity,
    private val isCurrentLocation: Boolean
) : (Any?) -> Unit {
    constructor(activity: LiveSatelliteViewActivity, isCurrentLocation: Boolean) : this(1, activity, isCurrentLocation)
    constructor(isCurrentLocation: Boolean, activity: LiveSatelliteViewActivity) : this(0, activity, isCurrentLocation)

    override fun invoke(x: Any?) {
        when(mode) {
            0 -> {
                // The delivered map is only cast, and all drawing goes through activity.mMap.
                x as GoogleMap
                if (isCurrentLocation) {
                    // Clearing first means only one location marker is left on the map.
                    activity.mMap.clear()
                    MapActivityBase.addMarkerWithIcon(
                        activity.mMap,
                        activity.selectedLocation!!,
                        ViewUtils.getLocationMarkerBitmap(activity)
                    )
                }
                activity.moveCameraTo(activity.selectedLocation!!, activity.defaultZoom)
            }
            else -> {
                val address = x as String
                val binding = activity.binding
                binding.root.setVisibility(View.VISIBLE)
                // The subtitle reads as the current or the selected location, depending on the
                // flag, and the title shows the address text.
                binding.subtitleText.setText(activity.getString(if(isCurrentLocation) R.string.current_location else R.string.selected_location))
                binding.titleText.setText(address)
            }
        }
    }
}
