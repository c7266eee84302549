/*
 * An optional product id with two flags describing its resolution.
 */
package com.calnotec.inapp.sdk.domain.usecase

data class SinglePlanTrialResolution(
    val productId: String?,
    val resolvedByRealPeriod: Boolean,
    val usedListOrderFallback: Boolean
)
