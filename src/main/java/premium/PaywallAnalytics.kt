/*
 * Forwards paywall outcomes and events unchanged to RevenueCatManager, which passes each one to
 * every registered listener.
 */
package premium

import com.calnotec.revenuecat.sdk.api.PaywallOutcome

/** Hands the RevenueCat paywall's outcomes and telemetry events to the SDK's listeners ([RevenueCatManager]). */
class PaywallAnalytics(private val manager: RevenueCatManager) {
    fun notifyPaywallOutcome(outcome: PaywallOutcome) = manager.trackOutcome(outcome)

    fun notifyPaywallEvent(eventName: String, params: Map<String, Any?>) = manager.trackEvent(eventName, params)
}
