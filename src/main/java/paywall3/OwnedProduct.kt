/*
 * Models an owned product as one of three sealed variants, each exposing a product id and purchase
 * token, with a product type fixed by the subclass rather than stored.
 */
package paywall3

sealed class OwnedProduct {
    abstract val productId: String
    abstract val productType: ProductType2
    abstract val purchaseToken: String

    data class Subscription(
        override val productId: String,
        override val purchaseToken: String,
        val status: SubscriptionStatus2,
        val isAutoRenewing: Boolean = true
    ) : OwnedProduct() {
        /**
         * Recomputed on each read, so it cannot disagree with the variant; as a body property it
         * is left out of the data class's equals, hashCode and copy.
         */
        override val productType: ProductType2
            get() = ProductType2.SUBSCRIPTION
    }

    data class FeatureUnlock(
        override val productId: String,
        override val purchaseToken: String
    ) : OwnedProduct() {
        override val productType: ProductType2
            get() = ProductType2.FEATURE_UNLOCK
    }

    data class RemoveAds(
        override val productId: String,
        override val purchaseToken: String
    ) : OwnedProduct() {
        override val productType: ProductType2
            get() = ProductType2.REMOVE_ADS
    }
}
