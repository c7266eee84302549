package app.paywall

/** Outcome of resolving the price of an exit offer: [ResolvedOffer] or [NoPriceFailure]. */
sealed interface OfferResult
