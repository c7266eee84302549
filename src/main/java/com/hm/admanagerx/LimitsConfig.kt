/*
 * Holds five optional ad limits as nullable Long counts, each defaulting to null when absent.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class LimitsConfig(
    val fullScreenAdCount: Long? = null,
    val fullScreenAdLoadOnCount: Long? = null,
    val fullScreenAdSessionCount: Long? = null,
    val utilizeAdIn24hr: Long? = null,
    val perAppSessionCount: Long? = null
)
