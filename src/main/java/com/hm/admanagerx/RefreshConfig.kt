/*
 * Holds an optional reload flag and an interval in seconds, both nullable.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class RefreshConfig(
    val isAdLoadAgain: Boolean? = null,
    val timeInSeconds: Long? = null
)
