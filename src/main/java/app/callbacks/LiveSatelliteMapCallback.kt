/*
 * A function object whose integer mode picks one of four actions on the satellite-view activity's
 * map: toggling the traffic layer, applying a found device location, redrawing both markers and
 * moving the camera, or applying a location with a fallback request. The shared state is the
 * activity's targetLocation (the device position) and selectedLocation (the picked point). Modes 1
 * and the default set both fields to the same point before calling showMyLocation(true). Mode 2
 * only reads those fields, so they must be set before it runs for any marker to appear. Every mode
 * returns Unit, and param is only read by modes 1 and the default.
 */
package app.callbacks

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import app.listeners.MapActivityBase
import app.maps.animateCameraTo
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity

class LiveSatelliteMapCallback(
    val activity: LiveSatelliteViewActivity,
    val mode: Int
) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        return when (mode) {
            // The icon always follows the new state, but only switching traffic off also reruns
            // onSetupViews.
            0 -> {
                // Toggle the traffic layer and its button icon
                if (!activity.mMap.isTrafficEnabled) {
                    activity.mMap.isTrafficEnabled = true
                    activity.binding.iconThree.setImageResource(R.drawable.ic_traffic_on)
                } else {
                    activity.mMap.isTrafficEnabled = false
                    activity.binding.iconThree.setImageResource(R.drawable.ic_traffic_off)
                    activity.onSetupViews()
                }
                Unit
            }

            1 -> {
                // A null location is ignored here, leaving both stored points and the map
                // unchanged.
                val location = param as Location?
                location?.let {
                    activity.targetLocation = LatLng(it.latitude, it.longitude)
                    activity.selectedLocation = activity.targetLocation
                    activity.showMyLocation(true)
                }
                Unit
            }

            2 -> {
                // clear() removes every marker, so the device marker and the picked-point marker
                // are both re-added; either is skipped while its field is null.
                activity.mMap.clear()
                activity.targetLocation?.let {
                    MapActivityBase.addMarkerWithIcon(
                        activity.mMap,
                        it, ViewUtils.getLocationMarkerBitmap(activity)
                    )
                }
                activity.selectedLocation?.let {
                    MapActivityBase.addMarkerWithIcon(
                        activity.mMap, it, ViewUtils.getScaledBitmap(
                            activity,
                            R.drawable.ic_marker, 100, 105
                        )
                    )
                    if (activity.mMap != null) {
                        val targetLatLng: LatLng = it
                        val zoom = activity.defaultZoom
                        // Both paths end at defaultZoom: low-end devices jump straight there,
                        // while others get an animated camera move.
                        if (ViewUtils.isLowEndDevice(activity)) {
                            activity.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, zoom))
                        } else {
                            animateCameraTo(activity.mMap, targetLatLng, zoom)
                        }
                    }
                }
                Unit
            }

            else -> {
                // Same as mode 1 except that a missing location starts a fresh location request
                // instead of doing nothing.
                val location = param as Location?
                if (location != null) {
                    activity.targetLocation = LatLng(location.latitude, location.longitude)
                    activity.selectedLocation = activity.targetLocation
                    activity.showMyLocation(true)
                } else {
                    activity.requestCurrentLocation()
                }
                Unit
            }
        }
    }
}
