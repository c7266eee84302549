/*
 * Forwards map taps and location-task failures to DistanceFinderActivity; the activity's
 * placingMarker flag, read at each tap, decides between moving the marker and requesting location
 * permissions.
 */
package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.DistanceFinderActivity

class DistanceFinderMapListener(private val activity: DistanceFinderActivity) : GoogleMap.OnMapClickListener, OnFailureListener {
    override fun onMapClick(it: LatLng) {
        if (activity.placingMarker) {
            activity.moveMarkerToLocation(it)
        } else {
            activity.requestLocationPermissions()
        }
    }

    override fun onFailure(it: Exception) {
        activity.showLocationErrorState()
    }
}
