/*
 * Two plain constants choosing whether hours appear in the countdown text.
 */
package app.analytics

/** Countdown text schema: HH:MM:SS or MM:SS (see SessionTimer). */
enum class TimeFormat {
    HOUR_MIN_SEC,
    MIN_SEC,
}
