package paywall3

/** Host hook for opening the RevenueCat paywall itself (see BelsaRen.setOpenRevenueCatPaywallListener). */
interface RevenueCatPaywallListener
