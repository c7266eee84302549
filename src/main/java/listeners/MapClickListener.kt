/*
 * A map tap listener that acts by kind: kind 9 hides the route bar of the nearby place details
 * screen, and other kinds do nothing.
 */
package listeners

import android.view.View
import app.binding.fftBottomSheet
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity

/** Taps on a screen's map; [kind] 9: the nearby place details map, where a tap closes the route bar. */
class MapClickListener(private val target: Any, private val kind: Int) : GoogleMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {
        when (kind) {
            // When there is no child binding, the null-checked calls stop and nothing is hidden.
            9 -> (target as NearbyPlaceDetailsActivity).binding.fftBottomSheet.childBinding?.root?.visibility = View.GONE
        }
    }
}
