/*
 * Billing event carrying an error message string and the seq value BillingEvent requires.
 */
package paywall3

data class ConfigError(
    val message: String,
    override val seq: Long
) : BillingEvent
