/*
 * A stateless singleton subtype of BannerState2, compared by identity.
 */
package app.paywall6

object Cancel : BannerState2()
