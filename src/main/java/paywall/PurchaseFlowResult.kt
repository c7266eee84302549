package paywall

/** Outcome of a direct purchase: whether it was paid, and the store's error text when it was not. */
data class PurchaseFlowResult(val purchased: Boolean, val message: String?)
