/*
 * Forwards the latest location of each result to onLocation. When recenter is set, it stops the
 * activity's updates after the first location it delivers. Results without a last location are
 * ignored.
 */
package app.listeners

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

class LastLocationCallback(
    private val onLocation: (Location) -> Unit,
    private val recenter:Boolean,
    private val activity: BaseLocationActivity
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        val location = locationResult.lastLocation ?: return
        onLocation(location)
        if(recenter)
            activity.stopLocationUpdates()
    }
}
