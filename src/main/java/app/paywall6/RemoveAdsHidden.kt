/*
 * Data-free singleton subtype of RemoveAdsState, the counterpart to Visible.
 */
package app.paywall6

object RemoveAdsHidden : RemoveAdsState()
