/*
 * BannerAdState case that holds no view, unlike Ready, which carries the ad View.
 */
package paywall3

data object Loading : BannerAdState()
