/*
 * Bundles a banner's headline, discount, body content and optional base billing period for
 * display.
 */
package com.calnotec.inapp.sdk.data.model

data class BannerDisplayData(
    val headlineText: String?,
    val discountPercent: Int?,
    val bodyContent: BannerBodyContent,
    val basePeriod: BillingPeriod? = null
)
