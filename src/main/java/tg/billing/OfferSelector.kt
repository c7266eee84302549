package tg.billing

import com.android.billingclient.api.ProductDetails

/**
 * Selects one best subscription offer per product: prefers offers with
 * trial/free phase and lowest first paid price.
 */
object OfferSelector {

    /**
     * Returns the best offer for a product from the full [ProductDetails] offers list, or null if none.
     */
    @JvmStatic
    fun selectBest(productDetails: ProductDetails): ProductDetails.SubscriptionOfferDetails? {
        val offers = productDetails.subscriptionOfferDetails ?: return null
        return selectBest(offers)
    }

    /**
     * Picks a single "best" offer from a list. Offers without a paid phase are skipped.
     * Preference: has trial, then lowest first paid phase, then offer token.
     */
    @JvmStatic
    fun selectBest(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? {
        val withFirstPaid = offers.mapNotNull { offer ->
            val pricingPhases = offer.pricingPhases.pricingPhaseList
            // Returning null here removes offers with no phase priced above zero, including
            // all-free ones.
            val firstPaid = pricingPhases.firstOrNull { it.priceAmountMicros > 0 } ?: return@mapNotNull null
            // Any phase at zero micros marks the offer as having a trial.
            val hasTrial = pricingPhases.isNotEmpty() && pricingPhases.any { it.priceAmountMicros == 0L }
            RankedOffer(
                offer = offer,
                hasTrial = hasTrial,
                firstPaidMicros = firstPaid.priceAmountMicros,
                offerToken = offer.offerToken ?: ""
            )
        }
        // Ranking order is trial first, then the lowest first paid price, then token order; equal
        // ranks keep the list order because the sort is stable.
        val comparator = compareByDescending<RankedOffer> { it.hasTrial }
            .thenBy { it.firstPaidMicros }
            .thenBy { it.offerToken }
        // An empty list, or one where no offer has a paid phase, yields null.
        return withFirstPaid.sortedWith(comparator).firstOrNull()?.offer
    }

}
