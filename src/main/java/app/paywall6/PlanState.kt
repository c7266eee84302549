/*
 * Describes a visible plan screen with its layout variant, resolved action, optional plan ID,
 * variant config, optional timer duration in milliseconds and finish action.
 */
package app.paywall6

import app.paywall.state.PaywallFinishAction
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig

sealed class PlanState {
    /**
     * pricePending defaults to false and priceInfo to null, so a Visible can be built without any
     * price data.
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
    ) : PlanState()
}
