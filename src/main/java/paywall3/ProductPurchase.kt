package paywall3

/** An owned store purchase: product and purchase token. */
data class ProductPurchase(val productId: String, val purchaseToken: String)
