/*
 * Payload-free PaywallEffect singleton, a sibling of NoReport and PaywallEffect.Report.
 */
package paywall3

object ReportPending : PaywallEffect()
