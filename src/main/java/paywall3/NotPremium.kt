package paywall3

/** The user has no premium at all (see AnalyticsTracker.getSubscriptionStatus). */
object NotPremium : SubscriptionStatus2()
