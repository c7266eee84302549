/*
 * A BannerAdState case with no view; AdStateHolder starts and resets to it.
 */
package paywall3

data object Unavailable : BannerAdState()
