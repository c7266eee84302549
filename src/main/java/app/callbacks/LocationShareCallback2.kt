/*
 * Serves as the single callback type for the location share screen, with the mode given at
 * construction choosing one of four jobs on the activity's map and action row. Mode 0 redraws the
 * markers for targetLocation and selectedLocation, mode 1 shows a fetched address, mode 2 toggles
 * the traffic layer, and other modes take a possibly null LocationModel. A picked location is
 * stored in pendingLocation and applied at once only when highAccuracy is on and the map is
 * initialized; otherwise it stays pending. Every mode returns UnitValue.INSTANCE.
 */
package app.callbacks

import android.view.View
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import app.primitives.UnitValue
import app.listeners.LoadState
import app.listeners.MapActivityBase as MapUtils
import app.coroutines.CollectionUtils as CameraUtils
import app.ui.ViewUtils

// mode 0: redraw markers, 1: show a fetched address, 2: toggle traffic, other: handle a picked location
class LocationShareCallback2(
    val activity: LocationShareActivity,
    val mode: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {


        when (mode) {
            0 -> {
                // Clearing first removes old markers, so each redraw leaves at most the two
                // current markers on the map.
                activity.mMap.clear()
                // My place on this screen is targetLocation, drawn once known (as ParkingMapCallback does).
                activity.targetLocation?.let {
                    MapUtils.addMarkerWithIcon(
                        activity.mMap,
                        it,
                        ViewUtils.getLocationMarkerBitmap(activity)
                    )
                }

                activity.selectedLocation?.let {
                    MapUtils.addMarkerWithIcon(
                        activity.mMap,
                        it, ViewUtils.getScaledBitmap(
                            activity,
                            R.drawable.ic_marker,
                            100, 105
                        )
                    )

                }
                // Move the camera to the current location
                activity.targetLocation?.let { CameraUtils.moveCamera(activity.mMap, it, activity.currentZoom) }
            }

            1 -> {
                val address = p1 as String?
                activity.binding.actionRow.run {
                    root.visibility = View.VISIBLE
                    titleText.text = activity.getString(R.string.selected_location)
                    addressText.text = address
                    // A failed lookup is recognized only by matching the placeholder resource
                    // text, and the address is still shown before the hint appears.
                    if (address == activity.getString(R.string.no_address_name_found)) {
                        ViewUtils.showToastSafely(activity, activity.getString(R.string.check_internet_and_try_again))
                    }
                }
            }

            2 -> {


                // Reads the map's own traffic flag, so each call flips whatever state the map is
                // in, and the icon always follows it.
                if (!activity.mMap.isTrafficEnabled) {
                    activity.mMap.isTrafficEnabled = true
                    activity.binding.trafficIcon.setImageResource(R.drawable.ic_traffic_on)
                } else {
                    activity.mMap.isTrafficEnabled = false
                    activity.binding.trafficIcon.setImageResource(R.drawable.ic_traffic_off)
                    activity.refreshMap()
                }
            }

            else -> {
                val model = p1 as LocationModel?
                model?.let {
                    // Stored before the check, so a location that can't be shown yet stays
                    // pending. It is cleared only after it has been shown and routing state set.
                    activity.pendingLocation = it
                    if (activity.highAccuracy && activity.isMapInitialized()) {
                        activity.showLocationInfo(it)
                        activity.routeState = LoadState.ROUTING
                        activity.updateActionButton()
                        activity.pendingLocation = null
                    }
                } ?: run {
                    if (activity.highAccuracy && activity.mapTypeChanged)
                        activity.prepareRoute()
                }
            }
        }
        return UnitValue.INSTANCE
    }

}
