/*
 * shouldDisplay gates a display, recordDisplay notes one, and incrementCounter feeds the event
 * count that positive frequencies wait for.
 */
package app.paywall

/**
 * Display-frequency store keyed by feature.
 * frequency: 0 = never, -1 = every time, -2 = once per 24 hours, > 0 = after that many counted events.
 */
interface FrequencyChecker {
    fun hasRecord(featureKey: String): Boolean
    fun shouldDisplay(featureKey: String, frequency: Int): Boolean
    fun recordDisplay(featureKey: String, frequency: Int)
    fun incrementCounter(featureKey: String)
}
