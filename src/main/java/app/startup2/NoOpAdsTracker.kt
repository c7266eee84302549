/*
 * Implements the ad-loading and event-tracking interfaces with bodies that have no effect: loadAd
 * never calls either callback, and trackEvent does nothing for any event.
 */
package app.startup2

import android.app.Activity
import paywall3.AdLoader
import paywall3.EventTracker

class NoOpAdsTracker : AdLoader, EventTracker {
    override fun loadAd(
        activity: Activity,
        onLoaded: (Any) -> Unit,
        onFailed: () -> Unit
    ) {
    }

    override fun trackEvent(
        eventName: String,
        params: Map<String, Any?>
    ) {
        if (eventName == "ob_ftu_paywall_display") {
        } else if (eventName == "ob_ftu_paywall_cross_click"){
        }
    }
}
