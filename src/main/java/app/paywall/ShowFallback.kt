package app.paywall

import com.calnotec.inapp.sdk.data.model.ExitFallbackPlate

/** Shows the fallback exit plate. */
internal data class ShowFallback(val plate: ExitFallbackPlate) : AdAction
