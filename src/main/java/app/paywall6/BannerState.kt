/*
 * Sealed banner state: Visible carries the data needed to render the banner, and the Hidden object
 * in this package is the other case.
 */
package app.paywall6

import app.paywall.state.PaywallFinishAction
import com.calnotec.inapp.sdk.data.model.BannerDisplayData
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig

sealed class BannerState {
    /**
     * Only the first six fields are required; the pricing and display fields default to false or
     * null.
     */
    data class Visible(
        val layoutVariant: Int,
        val resolvedAction: String,
        val planId: String?,
        val variantConfig: VariantConfig,
        val timerDurationMs: Long?,
        val finishAction: PaywallFinishAction,
        val pricePending: Boolean = false,
        val priceInfo: SubscriptionInfo? = null,
        val compareInfo: SubscriptionInfo? = null,
        val discountPercent: Int? = null,
        val displayData: BannerDisplayData? = null,
        val discountSuffixColor: String? = null,
    ) : BannerState()
}
