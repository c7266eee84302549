/*
 * An EventTracker that ignores every event name and parameter map.
 */
package paywall3

internal object NoOpEventTracker : EventTracker {
  override fun trackEvent(
    eventName: String,
    params: Map<String, Any?>,
  ) {
    // Intentionally does nothing.
  }
}
