/*
 * Holds the formatted offer and full prices, discount, billing periods, summary text, offer type
 * and trial or subscription flags computed for one banner.
 */
package com.calnotec.inapp.sdk.data.model

data class BannerPriceResult(
    val offerPrice: String,
    val fullPrice: String?,
    val discountPercent: Int?,
    val offerPeriod: BillingPeriod?,
    val basePeriod: BillingPeriod?,
    val comparePeriod: BillingPeriod? = null,
    val summaryText: String,
    val offerType: OfferType,
    val hasFreeTrial: Boolean = false,
    val trialPeriod: BillingPeriod? = null,
    val isSubscription: Boolean = false
)
