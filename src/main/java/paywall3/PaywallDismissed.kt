/*
 * Billing event that pairs a PaywallSurface with a sequence number; generated equality compares
 * both fields.
 */
package paywall3

data class PaywallDismissed(val surface: PaywallSurface, override val seq: Long) : BillingEvent
