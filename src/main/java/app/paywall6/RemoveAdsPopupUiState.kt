/*
 * Immutable snapshot of the remove-ads popup holding text, plan and compare-plan ids, prices and
 * discount. By default it has layout variant 1, INAPP product type and a disabled CTA.
 */
package app.paywall6

import app.premium.ProductType2

data class RemoveAdsPopupUiState(
    val layoutVariant: Int = 1,
    val headline: String = "",
    val body: String = "",
    val ctaText: String = "",
    val planId: String? = null,
    val comparePlanId: String? = null,
    val productType: ProductType2 = ProductType2.INAPP,
    val currentPrice: String? = null,
    val comparePrice: String? = null,
    val discountPercent: Int? = null,
    val isCtaEnabled: Boolean = false,
    val isFullScreen: Boolean = false,
    val noOfferPlanId: String? = null,
)
