// Stand-in for the Google Play Store side of billing: the catalog and the owned purchases the
// BillingClient stand-in answers from. Fresh state is unpaid: every product asked for gets a price
// from the catalog, and nothing is owned. Only a test's own call (setPrice / grantPurchase) changes it.
package com.android.billingclient.api

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object StandInPlayStore {

    /** A catalog entry: price in micros, currency and, for subscriptions, an ISO-8601 period. */
    class Price(val amountMicros: Long, val currencyCode: String = "USD", val billingPeriod: String? = null, val freeTrialPeriod: String? = null)

    private val prices = ConcurrentHashMap<String, Price>()
    private val owned = CopyOnWriteArrayList<Purchase>()
    private val ownedTypes = ConcurrentHashMap<String, String>()

    /** Sets the catalog price of [productId]. */
    fun setPrice(productId: String, price: Price) { prices[productId] = price }

    /** Marks [productId] as bought (PURCHASED, not yet acknowledged); returns the purchase. */
    fun grantPurchase(productId: String, productType: String, autoRenewing: Boolean = productType == BillingClient.ProductType.SUBS): Purchase {
        val purchase = Purchase(listOf(productId), "standin-" + UUID.randomUUID(), "GPA.standin-" + owned.size, System.currentTimeMillis(),
            Purchase.PurchaseState.PURCHASED, autoRenewing, false)
        owned.add(purchase)
        // Nothing here ever refunds or drops a purchase left unacknowledged, whereas Google Play
        // refunds one that is not acknowledged within three days.
        ownedTypes[purchase.purchaseToken] = productType
        return purchase
    }

    /** Back to a fresh install: default catalog, nothing owned. */
    fun reset() { prices.clear(); owned.clear(); ownedTypes.clear() }

    internal fun purchases(productType: String?): List<Purchase> =
        owned.filter { productType == null || ownedTypes[it.purchaseToken] == productType }

    internal fun acknowledge(token: String): Boolean {
        val p = owned.firstOrNull { it.purchaseToken == token } ?: return false
        p.isAcknowledged = true
        return true
    }

    internal fun consume(token: String): Boolean {
        val p = owned.firstOrNull { it.purchaseToken == token } ?: return false
        owned.remove(p); ownedTypes.remove(token)
        return true
    }

    /** The catalog's price for an id nobody set: read from the id's words (week / year / lifetime). */
    private fun defaultPrice(productId: String, productType: String): Price {
        val id = productId.lowercase(Locale.US)
        if (productType == BillingClient.ProductType.INAPP) return Price(if ("lifetime" in id) 19_990_000L else 4_990_000L)
        return when {
            "week" in id -> Price(2_990_000L, billingPeriod = "P1W")
            "year" in id -> Price(29_990_000L, billingPeriod = "P1Y")
            else -> Price(4_990_000L, billingPeriod = "P1M")
        }
    }

    private fun format(micros: Long, currency: String): String {
        val symbol = runCatching { java.util.Currency.getInstance(currency).getSymbol(Locale.US) }.getOrDefault(currency)
        // The text is always built with Locale.US, for example 4_990_000 micros in USD gives
        // "$4.99", whereas Play formats prices for the user's own locale.
        return symbol + String.format(Locale.US, "%.2f", micros / 1_000_000.0)
    }

    internal fun productDetails(productId: String, productType: String): ProductDetails? {
        if (productId.isBlank()) return null
        val price = prices[productId] ?: defaultPrice(productId, productType)
        val title = "$productId (stand-in store)"
        if (productType == BillingClient.ProductType.INAPP) {
            val offer = ProductDetails.OneTimePurchaseOfferDetails(format(price.amountMicros, price.currencyCode), price.amountMicros, price.currencyCode)
            return ProductDetails(productId, productType, title, productId, "", offer, null)
        }
        val phases = ArrayList<ProductDetails.PricingPhase>()
        price.freeTrialPeriod?.let {
            phases.add(ProductDetails.PricingPhase(format(0L, price.currencyCode), 0L, price.currencyCode, it, 1, ProductDetails.RecurrenceMode.FINITE_RECURRING))
        }
        phases.add(ProductDetails.PricingPhase(format(price.amountMicros, price.currencyCode), price.amountMicros, price.currencyCode,
            price.billingPeriod ?: "P1M", 0, ProductDetails.RecurrenceMode.INFINITE_RECURRING))
        val offer = ProductDetails.SubscriptionOfferDetails(productId + "-base", null, "standin-offer-$productId", emptyList(), ProductDetails.PricingPhases(phases))
        return ProductDetails(productId, productType, title, productId, "", null, listOf(offer))
    }
}
