/*
 * Every public method funnels into track with a fixed event name, so the tracker always receives a
 * two-key map holding the popup and surface enum names.
 */
package app.analytics

import app.resources.BelsaRen
import paywall3.PaywallSurface
import paywall3.VisibilitySource

/**
 * Clicks and failures inside the SDK's in-app popups, sent to the host's analytics tracker with the
 * popup kind and the surface it was shown for. Like [PaywallAnalytics], a tracker that is not ready
 * (no SDK instance) drops the event.
 */
object IapEventTelemetry {
    fun trackVariantClose(popup: VisibilitySource, surface: PaywallSurface?) = track("iap_popup_variant_close", popup, surface)

    fun trackCloseButtonClick(popup: VisibilitySource, surface: PaywallSurface?) = track("iap_popup_close_click", popup, surface)

    fun trackSubscriptionDetailsClick(popup: VisibilitySource, surface: PaywallSurface?) = track("iap_popup_subscription_details_click", popup, surface)

    fun trackCancelAnytimeClick(popup: VisibilitySource, surface: PaywallSurface?) = track("iap_popup_cancel_anytime_click", popup, surface)

    /**
     * The native ad failure has no popup, so its map always carries a null popup value.
     */
    fun trackNativeAdLoadFailed(surface: PaywallSurface?) = track("iap_popup_native_ad_failed", null, surface)

    private fun track(eventName: String, popup: VisibilitySource?, surface: PaywallSurface?) {
        // Only IllegalStateException is swallowed; any other exception thrown while tracking
        // reaches the caller.
        try {
            // A null popup or surface becomes a null map value, not a missing key.
            BelsaRen.getInstance().analyticsTracker.trackEvent(eventName, mapOf("popup" to popup?.name, "surface" to surface?.name))
        } catch (_: IllegalStateException) {
            // Tracking failures are ignored.
        }
    }
}
