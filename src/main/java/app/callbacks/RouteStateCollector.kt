/*
 * Updates the location share screen from route DataStatus values. Loading turns the loading state
 * on, and Failure turns it off and shows any message as a toast. Route marks the activity as
 * navigating, then draws the decoded polyline on the map and updates the action button. Every
 * other status changes nothing.
 */
package app.callbacks

import app.listeners.LoadState
import app.ui.ViewUtils
import com.google.maps.android.PolyUtil
import com.google.android.gms.maps.model.PolylineOptions
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import kotlinx.coroutines.flow.FlowCollector

class RouteStateCollector(private val activity: LocationShareActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val status = value as DataStatus
        if (status is DataStatus.Loading) {
            activity.setLoading(true)
        } else {
            if (status is DataStatus.Failure) {
                activity.setLoading(false)
                val error = status.error
                val message = error?.message
                if (message != null) {
                    ViewUtils.showToastSafely(activity, message)
                }
            } else if (status is DataStatus.Route) {
                activity.setLoading(false)
                val route = status.data
                // routeState becomes NAVIGATING as soon as a Route arrives, even when its polyline
                // is missing and nothing gets drawn.
                activity.routeState = LoadState.NAVIGATING
                val polyline = route.polyline
                var encodedPolyline = polyline?.encodedPolyline
                // A null polyline or a null encoded string falls back to an empty value. The
                // isNotEmpty check below then skips both the drawing and the button update.
                if (encodedPolyline == null) {
                    encodedPolyline = ""
                }
                if (encodedPolyline.isNotEmpty()) {
                    // PolyUtil.decode converts the encoded polyline format into the LatLng points
                    // that make up the line.
                    val list = PolyUtil.decode(encodedPolyline)
                    // When there is no map yet, the points are dropped, but loading is still
                    // cleared and the action button is still updated.
                    if (activity.mMap != null) {
                        // A zIndex of 1 draws the route above overlays that keep the default
                        // z-index of 0.
                        activity.mMap!!.addPolyline(
                            PolylineOptions()
                                .addAll(list)
                                .width(activity.routeWidth).color(activity.routeColor())
                                .zIndex(1.0f)
                        )
                    }
                    activity.setLoading(false)
                    activity.updateActionButton()
                }
            }
        }
    }
}
