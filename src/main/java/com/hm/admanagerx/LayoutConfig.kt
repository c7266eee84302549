package com.hm.admanagerx

import androidx.annotation.Keep

/**
 * Remote layout settings for native ads: layout type and whether media is included.
 */
@Keep
data class LayoutConfig(
    val type: String? = null,
    val withMedia: Boolean? = null
)
