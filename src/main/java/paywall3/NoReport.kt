/*
 * PaywallEffect singleton that carries no report, unlike PaywallEffect.Report.
 */
package paywall3

object NoReport : PaywallEffect()
