/*
 * Two levels, one of which tags each health finding.
 */
package paywall3

/** How serious a config health finding is. */
enum class Severity {
    ERROR,
    WARNING
}
