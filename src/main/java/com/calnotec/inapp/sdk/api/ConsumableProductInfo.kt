package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Product details for a consumable product.
 *
 * @property productId Product identifier.
 * @property title Product title.
 * @property formattedPrice Price string formatted for display.
 * @property numericPrice Price as a number.
 * @property currencyCode Currency code of the price.
 */
@Keep
data class ConsumableProductInfo(
    val productId: String,
    val title: String,
    val formattedPrice: String,
    val numericPrice: Double,
    val currencyCode: String
)
