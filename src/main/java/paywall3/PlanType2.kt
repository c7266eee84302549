/*
 * Two values a host picks from when it configures SDK logging.
 */
package paywall3

/** SDK log level; NONE plants no log tree. */
enum class PlanType2 {
    NONE,
    DEBUG
}
