/*
 * Billing event that carries a config health report and its sequence number.
 */
package paywall3

data class ConfigHealthChecked(
    val report: ConfigHealthReport,
    override val seq: Long,
) : BillingEvent
