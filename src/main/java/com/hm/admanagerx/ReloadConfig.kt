/*
 * Holds two nullable reload triggers, one for impressions and one for clicks.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class ReloadConfig(
    val onImpression: Boolean? = null,
    val onClick: Boolean? = null
)
