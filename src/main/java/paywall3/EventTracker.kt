/*
 * Contract the SDK reports named events to, each with its parameter values.
 */
package paywall3

/** Host analytics sink for SDK events. */
interface EventTracker {
    fun trackEvent(eventName: String, params: Map<String, Any?>)
}
