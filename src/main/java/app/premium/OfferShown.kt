package app.premium

/**
 * The field named productType holds an ExitPopupViewModel, not a type value.
 */
data class OfferShown(val productType: ExitPopupViewModel) : OfferEvent
