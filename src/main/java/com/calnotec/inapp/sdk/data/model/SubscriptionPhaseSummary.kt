package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

/**
 * One pricing phase of a subscription offer
 * (e.g. free trial, intro pricing, base pricing).
 */
@Keep
data class SubscriptionPhaseSummary(
    val formattedPrice: String = "",
    val priceAmountMicros: Long = 0L,
    val priceCurrencyCode: String = "",
    val billingPeriod: String? = null,
    val billingCycleCount: Int = 0,
    val recurrenceMode: Int = 0
) {
    /**
     * A phase counts as a free trial only by its zero price, so the default-constructed phase also
     * reports true.
     */
    val isFreeTrial: Boolean get() = priceAmountMicros == 0L
}
