/*
 * Premium flag paired with a response code, which defaults to 0 when omitted.
 */
package app.premium

data class PremiumStatus(val isPremium: Boolean, val responseCode: Int = 0)
