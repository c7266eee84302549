/*
 * An interface only; because seq grows by one, a listener can order events and notice skipped
 * ones.
 */
package paywall3

/** One event on PurchaseEventBus; seq grows by one per event. */
interface BillingEvent {
    val seq: Long
}
