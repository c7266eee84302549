package paywall3

/**
 * Only Active carries data; NotSubscribed and Expired are object subtypes in their own files.
 */
sealed class SubscriptionStatus2 {
    /**
     * @param isAutoRenewing whether the subscription renews at the end of the term.
     * Defaults to `true`.
     */
    data class Active(
        val productId: String,
        val isAutoRenewing: Boolean = true,
    ) : SubscriptionStatus2()
}
