/*
 * Holds optional theme colors as strings, each defaulting to null, so callers set only what they
 * need.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class ThemePalette(
    val headingTextColor: String? = null,
    val subtextColor: String? = null,
    val cardborderColor: String? =null,
    val ctaColor: String? =null,
    val backgroundColor:String?=null,
    val ctaTextColor:String?=null
)
