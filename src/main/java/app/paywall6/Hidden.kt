/*
 * Singleton BannerState case for no banner, carrying no data.
 */
package app.paywall6

object Hidden : BannerState()
