package app.premium

/** The exit-intent popup showed its configured fallback. */
data object FallbackShown : OfferEvent
