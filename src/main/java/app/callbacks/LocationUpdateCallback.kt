/*
 * Receives fused location updates and applies them to one of four map activities chosen by mode: 0
 * MeetMiddleActivity, 1 NearbyPlaceDetailsActivity, 2 ParkingActivity, any other VoiceNavigation.
 * The mode must match the activity's real type, or the cast in that branch throws
 * ClassCastException. Every branch ignores results without a last location. Only the first fix,
 * while targetLocation is still null, does the one-time work of drawing, searching or moving the
 * camera. Later fixes just overwrite targetLocation, so the map is not redrawn or recentred on
 * each update.
 */
package app.callbacks

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import app.listeners.MapActivityBase
import app.maps.animateCameraTo
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation

class LocationUpdateCallback(
    val activity: MapActivityBase,
    val mode: Int
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // mode tells which activity type this callback serves
        when (mode) {
            0 -> {
                val location = result.lastLocation ?: return
                val localLatLng = LatLng(location.latitude, location.longitude)
                activity as MeetMiddleActivity
                // First fix: the device marker is drawn and the camera moved only when the map
                // already exists; otherwise just the point is stored.
                if (activity.targetLocation == null) {
                    activity.targetLocation = localLatLng
                    if (activity.mMap != null) {
                        activity.mMap!!.clear()
                        MapActivityBase.addMarkerWithIcon(
                            activity.mMap!!,
                            localLatLng, ViewUtils.getLocationMarkerBitmap(activity)
                        )
                        activity.moveCamera(localLatLng, activity.defaultZoom)
                    }
                } else {
                    // Later fixes update the stored point silently and leave the map and camera as
                    // they are.
                    activity.targetLocation = localLatLng
                }
            }

            1 -> {
                activity as NearbyPlaceDetailsActivity
                val location = result.lastLocation ?: return
                val localLatLng = LatLng(location.latitude, location.longitude)

                if (activity.targetLocation == null) {
                    activity.targetLocation = localLatLng
                    // The nearby search for placeType runs on the first fix even if the map is not
                    // ready yet; only the camera animation waits for mMap.
                    activity.nearbyRepositoryLazy.value.searchNearbyPlaces(
                        localLatLng,
                        activity,
                        activity.placeType
                    )
                    activity.mMap?.let { map ->
                        val zoom = activity.defaultZoom
                        animateCameraTo(map, localLatLng, zoom)
                    }
                } else {
                    activity.targetLocation = localLatLng
                }
            }

            2 -> {
                val location = result.lastLocation ?: return
                val localLatLng = LatLng(location.latitude, location.longitude)

                activity as ParkingActivity
                if (activity.targetLocation == null) {
                    activity.targetLocation = localLatLng
                    // If a parking spot is pending, it is shown instead, and the return skips the
                    // device marker and camera move. targetLocation is already set, so later fixes
                    // take the else branch.
                    activity.pendingParking?.let {
                        activity.showParkingOnMap(it)
                        return
                    }
                    if (activity.mMap != null) {
                        activity.mMap!!.clear()
                        activity.targetLocation?.let { local ->
                            MapActivityBase.addMarkerWithIcon(
                                activity.mMap!!,
                                local,
                                ViewUtils.getLocationMarkerBitmap(activity)
                            )
                        }
                        activity.mMap?.let { map ->
                            val zoom = activity.defaultZoom
                            animateCameraTo(map, localLatLng, zoom)
                        }
                    }
                } else {
                    activity.targetLocation = localLatLng
                }
            }

            else -> {
                val location = result.lastLocation ?: return
                val localLatLng = LatLng(location.latitude, location.longitude)

                // Same flow as mode 0; targetLocation!! is safe because it was assigned just
                // above.
                activity as VoiceNavigation
                if (activity.targetLocation == null) {
                    activity.targetLocation = localLatLng
                    if (activity.mMap != null) {
                        activity.mMap!!.clear()
                        MapActivityBase.addMarkerWithIcon(
                            activity.mMap!!,
                            activity.targetLocation!!, ViewUtils.getLocationMarkerBitmap(activity)
                        )
                        activity.moveCamera(localLatLng, activity.defaultZoom)
                    }
                } else {
                    activity.targetLocation = localLatLng
                }
            }
        }
    }
}
