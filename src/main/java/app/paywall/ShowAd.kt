package app.paywall

import com.calnotec.inapp.sdk.data.model.ExitAdPlate

/** An ad should be shown for [plate]. */
data class ShowAd(val plate: ExitAdPlate) : AdAction
