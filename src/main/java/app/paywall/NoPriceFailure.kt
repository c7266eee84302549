/*
 * A stateless singleton OfferResult whose toString returns a plain name rather than an object
 * hash.
 */
package app.paywall

/** No plan id configured, no matching billing product, or no price could be built for it. */
object NoPriceFailure : OfferResult {
    override fun toString(): String = "NoPriceFailure"
}
