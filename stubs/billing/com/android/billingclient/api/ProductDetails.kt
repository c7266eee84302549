// Stand-in for Google Play Billing's ProductDetails and Purchase (com.android.billingclient:billing):
// the fields the app reads, filled by StandInPlayStore.
package com.android.billingclient.api

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val title: String,
    val name: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails internal constructor(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
    )

    class SubscriptionOfferDetails internal constructor(
        val basePlanId: String,
        val offerId: String?,
        val offerToken: String,
        val offerTags: List<String>,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
        val billingCycleCount: Int,
        val recurrenceMode: Int,
    )

    object RecurrenceMode {
        const val INFINITE_RECURRING = 1
        const val FINITE_RECURRING = 2
        const val NON_RECURRING = 3
    }

    override fun toString() = "ProductDetails(productId=$productId, type=$productType, title=$title)"
}

class Purchase internal constructor(
    val products: List<String>,
    val purchaseToken: String,
    val orderId: String?,
    val purchaseTime: Long,
    val purchaseState: Int,
    val isAutoRenewing: Boolean,
    isAcknowledged: Boolean,
) {
    /**
     * StandInPlayStore.acknowledge flips this flag on the same object the app already holds; a
     * library Purchase is a fixed snapshot, and a new status shows only in purchases queried
     * again.
     */
    @Volatile var isAcknowledged: Boolean = isAcknowledged
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    override fun toString() = "Purchase(products=$products, state=$purchaseState, acknowledged=$isAcknowledged)"
}
