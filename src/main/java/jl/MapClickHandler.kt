/*
 * A map click listener whose handler has an empty body, so a tap on the bare map changes nothing.
 */
package jl

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** Map clicks of the live cams map: a click on the map itself (not on a cam) is consumed. */
class MapClickHandler(private val kind: Int) : GoogleMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {}
}
