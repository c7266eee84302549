/*
 * Sealed eligibility result whose only case here carries a current count and its threshold.
 */
package paywall3

sealed class Eligibility {
    data class CountNotYetReached(val currentCount: Int, val threshold: Int) : Eligibility()
}
