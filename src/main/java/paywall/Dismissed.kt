package paywall

/** User dismissed the paywall; mapped to `OutcomeIgnored`. */
object Dismissed : RcResult()
