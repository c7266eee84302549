package com.hm.admanagerx

import androidx.annotation.Keep

/**
 * Remote geo control settings: whether the control is enabled and the list of countries it applies to.
 */
@Keep
data class GeoControl(
    val enabled: Boolean? = null,
    val countries: List<String>? = null
)
