package app.premium

import purchase.PurchaseType

/**
 * An exit-intent offer was shown, for the one-time or the subscription product.
 */
data class OfferShown(val productType: PurchaseType) : OfferEvent
