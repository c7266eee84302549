/*
 * Routes one callback type through an integer action fixed at construction, with all shared state
 * read from and written to the activity. Action 0 takes a Location, recenters the map on it and
 * requests elevation. Action 1 flips the traffic layer. Action 2 writes text into the altitude
 * field. Any other value treats the argument as a unit string and redraws the stored altitude.
 */
package app.callbacks

import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity

/**
 * 📌 AltitudeCallback
 *
 * Callback handler for the Altitude feature in AltitudeActivity.
 * Actions are defined via the `action` code:
 *  🧭 0. Location delivered → Move map, fetch altitude
 *  🗺️ 1. Map ready → Toggle traffic overlay
 *  🪧 2. Text delivered → Update UI
 *  🔄 3. Altitude unit updated → Re-render altitude
 */

class AltitudeCallback(private val activity: AltitudeActivity, private val action: Int) :
    Function1<Any?, Unit> {
    override fun invoke(it: Any?) {

        when (action) {

            0 -> {

                // A null location is ignored entirely, so currentLatLng and the shown altitude
                // keep their previous values.
                val location = it as Location?

                if (location != null) {

                    val latLng = LatLng(location.latitude, location.longitude)
                    // Stored before the map check, so the position is kept even when the map is
                    // not ready yet.
                    activity.currentLatLng = latLng

                    if (activity.googleMap != null) {
                        // clear() removes all markers and overlays already drawn before the camera
                        // moves to the new point.
                        activity.googleMap!!.clear()
                        activity.moveMapCamera(activity.googleMap!!, latLng)
                        activity.animateCamera(
                            latLng,
                            activity.zoom
                        )

                    }
                    // Elevation is requested whether or not a map exists.
                    activity.fetchAltitude(latLng)


                }
            }

            1 -> {
                val googleMap = it as GoogleMap

                if (!activity.googleMap!!.isTrafficEnabled) {
                    activity.googleMap!!.isTrafficEnabled = true
                    activity.getBinding().trafficButton.setImageResource(R.drawable.ic_traffic_on)

                } else {
                    activity.googleMap!!.isTrafficEnabled = false
                    activity.getBinding().trafficButton.setImageResource(R.drawable.ic_traffic_off)
                    // Only turning traffic off re-runs the activity's view setup.
                    activity.onSetupViews()
                }
            }

            2 -> {
                it as String?
                activity.getBinding().altitudeText.text = it

            }

            else -> {
                it as String
                activity.unit = it
                activity.getBinding().unitText.text = activity.unit
                // Redraws the altitude value already held with the new unit; no new fetch is made.
                activity.setAltitude(activity.altitude)
            }
        }

    }
}
