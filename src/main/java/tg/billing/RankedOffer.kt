/*
 * Holds one offer with the three keys that OfferSelector sorts it by.
 */
package tg.billing

import com.android.billingclient.api.ProductDetails

data class RankedOffer(
    val offer: ProductDetails.SubscriptionOfferDetails,
    val hasTrial: Boolean,
    val firstPaidMicros: Long,
    val offerToken: String
)
