package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Partial style overrides for a single exit intent sheet.
 *
 * Every property is optional and defaults to null.
 *
 * @property iconUrl Optional overlay icon URL.
 */
@Keep
data class BrilaVioStyleOverride(
    val iconUrl: String? = null,
    /**
     * Optional overlay icon from bundled drawable resources in the app.
     */
    val iconDrawableRes: Int? = null,
    val headlineText: String? = null,
    val bodyText: String? = null,
    val ctaButtonText: String? = null,
    val goBackButtonText: String? = null,
    val closeAppText: String? = null,
    /**
     * Optional background color override.
     */
    val backgroundHex: String? = null,
    /**
     * Optional CTA button color override.
     */
    val ctaButtonColorHex: String? = null
)
