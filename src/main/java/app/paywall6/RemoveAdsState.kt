/*
 * Sealed remove-ads state. Visible carries layout, action, config key and variant config, and its
 * prices stay null and pricePending false unless supplied.
 */
package app.paywall6

import com.calnotec.inapp.sdk.data.model.VariantConfig

sealed class RemoveAdsState {
    data class Visible(
        val layoutVariant: Int,
        val action: String,
        val planId: String?,
        val configKey: String,
        val variantConfig: VariantConfig,
        val currentPrice: String? = null,
        val comparePrice: String? = null,
        val discountPercent: Int? = null,
        val pricePending: Boolean = false
    ) : RemoveAdsState()
}
