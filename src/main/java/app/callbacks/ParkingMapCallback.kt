/*
 * Does work on the parking screen's map, passed to ParkingActivity.runWithMap, with mode 0
 * toggling the traffic layer and other modes redrawing the markers. It ignores its map argument
 * and always uses activity.mMap. A redraw clears the map, adds the currentLocation marker when
 * known, then always adds the selectedLocation marker.
 */
package app.callbacks

import com.google.android.gms.maps.GoogleMap
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import app.primitives.UnitValue
import app.listeners.MapUtils
import app.ui.ViewUtils

// mode 0 toggles traffic, any other mode redraws the markers
class ParkingMapCallback(val activity: ParkingActivity, val mode: Int) : (GoogleMap) -> Any {
     override fun invoke(map: GoogleMap): Any {
         when (mode) {
             0 -> {
                 // The map's own traffic flag decides the direction, and the toolbar icon is set
                 // to match.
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
                 activity.mMap.run {
                     // Clearing first removes stale markers, so repeated redraws don't stack
                     // markers.
                     clear()
                     activity.currentLocation?.let {
                         MapUtils.addMarkerWithIcon(this, it, ViewUtils.getLocationMarkerBitmap(activity))

                     }

                     // Redraw mode requires selectedLocation to be set, because a null value
                     // throws here.
                     MapUtils.addMarkerWithIcon(
                         this,
                         activity.selectedLocation!!,
                         ViewUtils.getScaledBitmap(
                             activity,
                             R.drawable.ic_marker,
                             100, 105
                         )
                     )


                 }
             }
         }
         return UnitValue.INSTANCE

     }
 }
