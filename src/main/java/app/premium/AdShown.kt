package app.premium

/** The exit-intent popup showed an ad. */
data object AdShown : OfferEvent
