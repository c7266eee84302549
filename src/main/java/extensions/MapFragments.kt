package extensions

import android.widget.FrameLayout
import app.callbacks.DelayedMapRunnable
import app.listeners.MapActivityBase
import app.ui.isLowEndDevice
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * Loads the map into this map area once it is laid out, a little later on a low-end device (as the
 * live cams map does); the map comes to [callback] when ready.
 */
fun FrameLayout.loadMapFragment(activity: MapActivityBase, callback: OnMapReadyCallback) {
    val lowEnd = isLowEndDevice(activity)
    post(DelayedMapRunnable(this, if (lowEnd) 300L else 50L, activity, lowEnd, callback))
}
