package com.calnotec.revenuecat.sdk.api

/**
 * One pricing phase of a product.
 */
data class PricingPhaseInfo(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val periodUnit: String,
    val periodValue: Int,
    val isFreeTrial: Boolean,
)
