/*
 * Handles results for the nearby place details screen, and the mode picks the action. Mode 0 draws
 * a place on the map and is skipped silently while activity.mMap is null. Mode 1 switches between
 * the list and the empty placeholder by count. Any other mode turns a coordinate list into a
 * distance from the target location, and modes 0 and 1 return Unit.
 */
package app.callbacks

import android.view.View
import com.google.android.gms.maps.GoogleMap
import helpers.distanceBetween
import app.binding.llEmptyPlaceHolder
import app.binding.rvList
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity

class NearbyPlaceObserver(private val activity: NearbyPlaceDetailsActivity, private val mode: Int) : (Any?) -> Any {

    override fun invoke(x: Any?): Any = when(mode) {
        0 -> {
            val place = x as NearbyPlaceModel
            val showPlace: (GoogleMap) -> Unit = { map -> activity.showPlaceOnMap(map, place) }
            activity.mMap?.let(showPlace)
            Unit
        }
        1 -> {
            x as Int
            val isEmpty = x <= 0
            val binding = activity.binding
            binding.rvList.setVisibility(if(isEmpty) View.GONE else View.VISIBLE)
            binding.llEmptyPlaceHolder.setVisibility(if(isEmpty) View.VISIBLE else View.GONE)
        }
        else -> {
            x as List<*>
            // Coordinates come as [longitude, latitude]
            activity.targetLocation?.let { l ->
                distanceBetween((x[1] as Number).toDouble(), (x[0] as Number).toDouble(), l.latitude, l.longitude)
            } ?: 0.0f
        }
    }
}
