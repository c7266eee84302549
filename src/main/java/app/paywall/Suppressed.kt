package app.paywall

import app.premium.EligibilityResult

/** Suppressed, with the state that caused it. */
internal data class Suppressed(val state: EligibilityResult) : AdAction
