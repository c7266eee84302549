/*
 * Collects findings; hasErrors is true if any finding has ERROR severity.
 */
package paywall3

data class ConfigHealthReport(val findings: List<ConfigFinding>, val offeringsResolved: Boolean) {
    val hasErrors: Boolean get() = findings.any { it.severity == Severity.ERROR }
}
