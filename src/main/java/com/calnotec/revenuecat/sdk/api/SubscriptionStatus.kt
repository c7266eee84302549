package com.calnotec.revenuecat.sdk.api

/** Coarse subscription state for gating UI. */
sealed class SubscriptionStatus {
    /**
     * productId is nullable, so an active state may not name its product.
     */
    data class Active(val productId: String?) : SubscriptionStatus()
    data object NotSubscribed : SubscriptionStatus()
}
