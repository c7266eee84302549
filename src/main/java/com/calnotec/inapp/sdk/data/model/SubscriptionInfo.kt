/*
 * Holds one subscription product's price, currency and trial data.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class SubscriptionInfo(
    val productId: String,
    val title: String = "",
    val numericPrice: Double,
    val formattedPrice: String,
    val currencyCode: String,
    val hasFreeTrial: Boolean,
    val trialDuration: String? = null,
    val pricingPhases: List<SubscriptionPhaseSummary> = emptyList()
)
