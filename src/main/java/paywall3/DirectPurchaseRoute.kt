package paywall3

/** Route taken when the paywall is skipped and the plan is bought directly. */
object DirectPurchaseRoute : Route()
