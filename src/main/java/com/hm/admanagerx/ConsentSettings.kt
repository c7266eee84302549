package com.hm.admanagerx

import androidx.annotation.Keep

/**
 * Consent settings from the remote config.
 */
@Keep
data class ConsentSettings(
    /** Whether to load consent at all. Only false disables it. */
    val shouldLoad: Boolean? = null,
    /** Geo-control for consent. When enabled, only the listed countries get consent. */
    val geoControl: GeoControl? = null,
    /** Optional consent timer limit in seconds. */
    val maxConsentTimerSeconds: Long? = null
)
