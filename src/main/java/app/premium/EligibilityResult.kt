package app.premium

/** Why an exit-intent offer is not shown; handed to ExitIntentListener.onExitIntentUnavailable. */
interface EligibilityResult
