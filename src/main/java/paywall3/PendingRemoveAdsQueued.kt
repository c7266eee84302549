/*
 * Eligibility singleton with no fields; as a data object, it gets generated equality and toString.
 */
package paywall3

data object PendingRemoveAdsQueued : Eligibility()
