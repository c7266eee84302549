/*
 * Top-level remote settings with nullable version strings, ads, consent and theme fields; only
 * splashTime is non-null, defaulting to 13.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class RemoteConfigRoot(
    val remoteVN: String? = null,
    val remoteVC: String? = null,
    val splashTime: Int = 13,
    val ads: List<RemoteAdConfig>? = null,
    val consentSettings: ConsentSettings? = null,
    val adThemeSettings: AdThemeSettings? = null
)
