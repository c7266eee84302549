/*
 * Map callback for the meet-in-the-middle screen. Mode 0 wipes the map and every selection back to
 * idle, keeping a marker only for targetLocation, and then rebuilds the views. Mode 1 writes a
 * geocoded address into the origin field and any other mode into the destination field.
 */
package app.callbacks

import app.listeners.LoadState
import app.listeners.MapActivityBase
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.ui.getLocationMarkerBitmap

internal class MeetMiddleMapCallback(private val activity: MeetMiddleActivity,private val mode:Int):Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        with(activity) {
            when(mode){
                0 ->{
                    // The map is cleared first, so the target marker added next is the only one
                    // left.
                    mMap.clear()
                    targetLocation?.let { target ->
                        MapActivityBase.addMarkerWithIcon(
                            mMap,
                            target,
                            getLocationMarkerBitmap(activity)
                        )
                    }
                    // All point and route fields are nulled together. This way no stale midpoint
                    // or route survives, and the button state computed next sees an idle screen.
                    route = null
                    middlePoint = null
                    pointA = null
                    pointB = null
                    origin = null
                    destination = null
                    navigationState = LoadState.IDLE
                    updateButtonState()
                    onSetupViews()
                }
                1 ->{
                    (p1 as String?)?.let {
                        setOriginText(it)
                    }
                }
                else ->
                {
                    (p1 as String?)?.let {
                        // As with the origin, a null address leaves the destination text
                        // unchanged.
                        setDestinationText(it)
                    }
                }
            }
        }

    }
}
