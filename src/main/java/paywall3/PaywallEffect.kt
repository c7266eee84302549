/*
 * Sealed effect hierarchy in which Report wraps a ConfigHealthReport, while NoReport and
 * ReportPending add cases that carry no payload.
 */
package paywall3

sealed class PaywallEffect { data class Report(val report: ConfigHealthReport) : PaywallEffect() }
