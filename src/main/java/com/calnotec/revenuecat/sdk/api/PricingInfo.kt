package com.calnotec.revenuecat.sdk.api

/**
 * Pricing data needed to render a product-specific strip on device.
 */
data class PricingInfo(
    val productId: String,
    /** Localised, formatted price string ready for display — e.g. "$499.00" or "$299.00". */
    val formattedPrice: String,
    /** Raw numeric price in [currencyCode] units — e.g. 499.0. */
    val numericPrice: Double,
    /** ISO 4217 currency code — e.g. "USD". */
    val currencyCode: String,
    /** True if any pricing phase is a free trial. */
    val hasFreeTrial: Boolean,
    /** Normalised pricing phases. */
    val pricingPhases: List<PricingPhaseInfo>,
)
