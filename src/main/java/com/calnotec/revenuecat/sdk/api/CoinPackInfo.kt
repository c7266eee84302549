/*
 * Describes a coin pack by its product id, price text and coin count.
 */
package com.calnotec.revenuecat.sdk.api

data class CoinPackInfo(
    val productId: String,
    val formattedPrice: String,
    val coinAmount: Long,
)
