/*
 * Eligibility singleton with no fields; equality and hashing come from the data object.
 */
package paywall3

data object SdkNotInitialized : Eligibility()
