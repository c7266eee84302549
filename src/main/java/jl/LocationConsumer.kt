/*
 * Turns values delivered to the live cams map into calls on it: kind 0 takes the value as the cam
 * list and places markers, and any other kind passes a Location fix on.
 */
package jl

import android.location.Location
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap

/** The live cams map's consumers: kind 0 the cams of the node (placed as markers), other kinds a location fix. */
class LocationConsumer(private val fragment: CamsMap, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            // A value that is not a list, null included, places markers from an empty list.
            @Suppress("UNCHECKED_CAST")
            fragment.placeCamMarkers(value as? List<CamerasObject> ?: emptyList())
        } else if (value is Location) {
            fragment.onLocationReceived(value)
        }
        // Unit is returned so the class fits the (Any?) -> Any? function shape.
        return Unit
    }
}
