/*
 * A PurchaseError case with no details; as a plain object, it keeps the default toString.
 */
package paywall3

object Unknown : PurchaseError()
