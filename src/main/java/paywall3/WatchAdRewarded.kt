package paywall3

/** A rewarded ad completed. */
data object WatchAdRewarded : PurchaseEvent()
