/*
 * Billing event that carries a changed config source and its sequence number.
 */
package paywall3

data class ConfigSourceChanged(
    val source: ConfigSource,
    override val seq: Long,
) : BillingEvent
