/*
 * Holds a nullable credits count, null when the value is absent.
 */
package com.hm.admanagerx

import androidx.annotation.Keep

@Keep
data class RewardConfig(
    val credits: Int? = null
)
