package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Per-product-type overrides for exit intent sheets.
 *
 * @property subscription Overrides for the subscription exit offer.
 * @property lifetime Overrides for the lifetime exit offer.
 */
@Keep
data class ExitIntentStyleOverride(
    val subscription: BrilaVioStyleOverride? = null,
    val lifetime: BrilaVioStyleOverride? = null
)
