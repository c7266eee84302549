package app.premium

/** What an exit-intent popup showed; handed to ExitIntentListener.onExitIntentShown. */
interface OfferEvent
