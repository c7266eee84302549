package app.paywall

import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

/**
 * Shows the exit offer plate.
 */
internal data class ShowOffer(val plate: BrilaVioPlate, val isLifetime: Boolean) : AdAction
