/*
 * Pairs a product id with a coin amount; absent JSON fields become empty and zero.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

data class CoinPackConfig(
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("coin_amount")
    val coinAmount: Long = 0,
)
