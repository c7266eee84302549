package app.paywall

/** What the exit popup shows: [ShowOffer], [ShowAd], [ShowFallback], or nothing ([Suppressed]). */
sealed interface AdAction
