// Stand-in for RevenueCat's store models (com.revenuecat.purchases.models): plain holders.
package com.revenuecat.purchases.models

import com.revenuecat.purchases.ProductType

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreProduct(val id: String, val title: String, val price: Price, val type: ProductType)

class StoreTransaction(val orderId: String?, val productIds: List<String>, val type: ProductType, val purchaseTime: Long, val purchaseToken: String)
