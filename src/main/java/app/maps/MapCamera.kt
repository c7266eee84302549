package app.maps

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import geo.animateCameraTo as animateTo

/** The camera of [map] animated to [target] at [zoom] (geo.animateCameraTo, called with the map first). */
fun animateCameraTo(map: GoogleMap, target: LatLng, zoom: Float) = map.animateTo(target, zoom)
