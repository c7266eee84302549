package paywall

/** Outcome of a direct purchase: whether it was paid, and the billing response code. */
data class PurchaseFlowResult(val purchased: Boolean, val responseCode: Int)
