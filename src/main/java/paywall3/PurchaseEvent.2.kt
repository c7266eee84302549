package paywall3

/** Outcome of a monetization flow, with the product it concerns when known. */
data class PurchaseEvent(
  val result: MonetizationOutcome2,
  val productId: String? = null,
)
