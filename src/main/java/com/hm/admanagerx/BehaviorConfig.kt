/*
 * Holds optional ad behavior settings; every field defaults to null, so any unset option stays
 * null.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class BehaviorConfig(
    val reusable: Boolean? = null,
    val reusableType: String? = null,
    val showLoaderBeforeAd: Boolean? = null,
    val fullScreenAdLoadingLayout: String? = null,
    val showOnBackPress: Boolean? = null,
    val maxLoadTimeSeconds: Long? = null,
    val loadRequestType: String? = null
)
