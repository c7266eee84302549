/*
 * Holds everything the discount popup shows in one immutable value.
 */
package app.paywall6

import app.premium.ProductType2 as ProductType
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.OfferType

/**
 * Every field has a default, so a bare constructor call gives a blank state: layout variant 1,
 * empty text, no prices or discount, no trial, a disabled CTA, offer type NONE and product type
 * INAPP. Prices and offer labels are nullable, so "absent" stays distinct from empty text. Updates
 * are meant to go through copy(), which keeps the other fields unchanged.
 */
data class DiscountPopupUiState(
    val layoutVariant: Int = 1,
    val headline: String = "",
    val body: String = "",
    val ctaText: String = "",
    val offerPrice: String? = null,
    val fullPrice: String? = null,
    val periodLabel: String = "",
    val basePeriod: BillingPeriod? = null,
    val comparePeriodLabel: String = "",
    val summaryText: String = "",
    val offerType: OfferType = OfferType.NONE,
    val discountPercent: Int? = null,
    val discountSuffixText: String? = null,
    val hasFreeTrial: Boolean = false,
    val trialPeriod: BillingPeriod? = null,
    val trialLabel: String? = null,
    val offerPeriodLabel: String? = null,
    val offerPeriodPerLabel: String? = null,
    val offerDurationLabel: String? = null,
    val offerPeriodFirstLabel: String? = null,
    val isCtaEnabled: Boolean = false,
    val planId: String? = null,
    val productType: ProductType = ProductType.INAPP,
    val noOfferPlanId: String? = null
)
