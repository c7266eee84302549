/*
 * Reports a coin purchase as the new balance and the amount credited.
 */
package com.calnotec.revenuecat.sdk.api

data class CoinPurchaseResult(
    val newBalance: Long,
    val amountCredited: Long,
)
