/*
 * Acts as a single-argument callback whose constructor picks one of two behaviors: the
 * offerings-success path or a location-update path. Each path reads its inputs from the shared
 * untyped fields by casting them. On success it caches the offerings on the TimerTick, releases
 * the callbacks waiting on that fetch, logs the fetch and then notifies the caller. When a later
 * fetch fails, OfferingsErrorCallback serves this cached value.
 */
package offerings

import android.location.Location
import com.revenuecat.purchases.Offerings
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

class OfferingsRefreshCallback : (Any?) -> Any? {
    private val kind: Int
    private val receiver: Any
    private val flag: Boolean
    private val callback: (Any?) -> Any?
    constructor(timer: TimerTick, refreshOfferings: Boolean, onOfferingsSuccess: (Any?) -> Any?) {
        kind = 0; receiver = timer; flag = refreshOfferings; callback = onOfferingsSuccess
    }
    constructor(onLocation: (Any?) -> Any?, stopUpdates: Boolean, activity: BaseLocationActivity) {
        kind = 1; callback = onLocation; flag = stopUpdates; receiver = activity
    }
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val onOfferingsSuccess = callback
            val refreshOfferings = flag
            val timer = receiver as TimerTick
            val offerings = p1 as Offerings
            // The cache and the timestamp are written before any callback runs, so the waiters and
            // the success callback all see the new offerings.
            timer.cachedOfferings.set(offerings)
            timer.lastFetched = System.currentTimeMillis()
            // Snapshot and clear the waiting callbacks before notifying them.
            val pending = timer.pendingCallbacks.toList()
            timer.pendingCallbacks.clear()
            for (pendingCallback in pending) {
                pendingCallback(offerings)
            }
            OfferingsDebugger.logOfferingsFetch(refreshOfferings, fromCache = false, offerings = offerings)
            onOfferingsSuccess(offerings)
            Unit
        }
        else -> {
            val onLocation = callback
            val stopUpdates = flag
            val activity = receiver as BaseLocationActivity
            val location = p1 as Location?
            if (location != null) {
                onLocation(location)
                // Only non-null locations reach onLocation. When stopUpdates is set, updates stop
                // right after the first location delivered.
                if (stopUpdates) {
                    activity.stopLocationUpdates()
                }
            }
            Unit
        }
    }
}
