/*
 * Holds one optional load-control setting that defaults to null when absent.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class TriggerConfig(
    val requestLoadControl:String? = null,
)
