/*
 * Pairs an exit-popup ad decision with its optional price lookup.
 */
package app.paywall6

import app.paywall.AdAction
import app.paywall.OfferResult

/**
 * A null priceResult means the decision carries no offer pricing.
 */
data class ExitPopupResolution(
    val decision: AdAction,
    val priceResult: OfferResult?
)
