package com.hm.admanagerx

import androidx.annotation.Keep

/**
 * Remote in-app purchase rule for ads: product key, ad type and show flag.
 */
@Keep
data class IapControlConfig(
    val key: String? = null,
    val type: String? = null,
    val show: Boolean? = null
)
