/*
 * Billing event holding a popup type string and a sequence number; equality compares both fields.
 */
package paywall3

data class PopupDismissed(val popupType: String, override val seq: Long) : BillingEvent
