// Stand-in for RevenueCat's store models (com.revenuecat.purchases.models): plain holders.
package com.revenuecat.purchases.models

import com.revenuecat.purchases.ProductType

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreProduct(val id: String, val title: String, val price: Price, val type: ProductType, val subscriptionOptions: SubscriptionOptions? = null)

class Period(val value: Int, val unit: Unit, val iso8601: String) {
    enum class Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }
}

class PricingPhase(val billingPeriod: Period, val price: Price)

class SubscriptionOption(val id: String, val pricingPhases: List<PricingPhase>)

class SubscriptionOptions(val options: List<SubscriptionOption>) {
    /**
     * Takes the first option; RevenueCat instead ranks offers by free trial and intro price.
     */
    val defaultOffer: SubscriptionOption? get() = options.firstOrNull()
}

class StoreTransaction(val orderId: String?, val productIds: List<String>, val type: ProductType, val purchaseTime: Long, val purchaseToken: String)
