package app.paywall

import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/** The billing product matched by plan id, together with its resolved banner price. */
data class ResolvedOffer(
    val product: SubscriptionInfo,
    val price: BannerPriceResult,
) : OfferResult {
    /**
     * Prints as "Resolved" and not the class name.
     */
    override fun toString(): String = "Resolved(product=$product, price=$price)"
}
