/*
 * Handles map taps and failed location lookups for the satellite view. A tap with location
 * permission stores the tapped point as selectedLocation, redraws the markers and calls
 * showMyLocation(false). Without permission, the tap only asks for permissions and leaves the map
 * as it was. A failure falls back to requesting the current location again.
 */
package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import app.listeners.MapActivityBase
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity

class LiveSatelliteMapClickListener(
    val activity: LiveSatelliteViewActivity
) : OnFailureListener, GoogleMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {
        // With the permission granted, this branch places the picked point; the other only asks for
        // permissions.
        if (activity.hasLocationPermission()) {
            // Redraw the current-location marker and place the picked point
            activity.selectedLocation = latLng
            // clear() wipes all markers, so the device marker is restored first when
            // targetLocation is known, then the tapped point gets the scaled pin.
            activity.mMap.clear()
            activity.targetLocation?.let {
                MapActivityBase.addMarkerWithIcon(
                    activity.mMap,
                    it,
                    ViewUtils.getLocationMarkerBitmap(activity)
                )
            }
            MapActivityBase.addMarkerWithIcon(
                activity.mMap, latLng, ViewUtils.getScaledBitmap(
                    activity,
                    R.drawable.ic_marker, 100, 105
                )
            )
            // false here, unlike the true passed when a device location is applied, since the
            // picked point is already drawn.
            activity.showMyLocation(false)
        } else {
            activity.requestLocationPermissions()
        }
    }

    override fun onFailure(exception: Exception) {
        activity.requestCurrentLocation()
    }
}
