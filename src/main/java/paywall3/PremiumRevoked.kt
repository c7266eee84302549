package paywall3

/** Premium was revoked for [reason]. */
data class PremiumRevoked(val reason: PremiumRevokeReason2, override val seq: Long) : BillingEvent
