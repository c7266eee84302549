/*
 * Collects the subscription list while suspended and passes each state along with the fixed
 * screenConfig and variant. collectLatest cancels an onMultiPlanSubscriptions call that is still
 * running when a newer state arrives.
 */
package app.paywall4

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.flow.collectLatest

/** Feeds every subscription state into [onMultiPlanSubscriptions]. */
suspend fun MultiPlanPaywallFragment.collectMultiPlanSubscriptions(
    screenConfig: PaywallScreenConfig,
    variant: VariantConfig,
) {
    val subscriptions = billingViewModel().subscriptionInfoList
    subscriptions.collectLatest { state ->
        onMultiPlanSubscriptions(
            state,
            screenConfig,
            variant,
        )
    }
}
