/*
 * BillingEvent for a remove-ads purchase that holds nothing but its seq number.
 */
package paywall3

data class RemoveAdsPurchased(
  override val seq: Long,
) : BillingEvent
