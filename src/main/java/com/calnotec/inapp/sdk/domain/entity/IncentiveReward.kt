/*
 * Reward value holding an owned product type, an amount, and a display label.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep
import paywall3.OwnedProduct

@Keep
data class IncentiveReward(val type: OwnedProduct, val amount: Int, val displayLabel: String)
