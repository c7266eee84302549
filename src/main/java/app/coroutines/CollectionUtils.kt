package app.coroutines

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** Map helpers the map screens call as CollectionUtils.x. */
object CollectionUtils {
    /** Animates the camera to [target] at [zoom]. */
    @JvmStatic
    fun moveCamera(map: GoogleMap, target: LatLng, zoom: Float) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom))
    }
}
