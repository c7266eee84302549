/*
 * Handles one subscription state for MultiPlanPaywallFragment. It resolves the state, stores it
 * and asks multiPlanCompareViewModel which plans to show. It then builds their models and
 * refreshes the header, cards and selection. A null resolution returns with no view changes.
 */
package app.paywall4

import app.paywall.SubscriptionResolver
import app.billing.SubscriptionState
import app.plans.buildPlanUiModelsFromConfigIds
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/** Rebuilds the plan cards of the multi-plan paywall from a new subscription state. */
suspend fun MultiPlanPaywallFragment.onMultiPlanSubscriptions(
    state: SubscriptionState,
    screenConfig: PaywallScreenConfig,
    variant: VariantConfig,
) {
    if (!isAdded || _binding == null) return
    val result = SubscriptionResolver.resolveList(state, latestSubs) ?: return
    updateSubscriptions(result)
    val plan = multiPlanCompareViewModel.resolve(screenConfig, result)
    val configured = buildPlanUiModelsFromConfigIds(
        plan.visiblePlanEntries,
        result,
        resources,
    )
    val productIds = configured.map { it.productId }
    val retainedIds = productIds.toSet()
    // Example: with the selection "weekly", built ids ["annual","monthly"] and default "monthly",
    // the result is "monthly". A default that is not among the built ids gives "annual", the first
    // id.
    if (configured.isNotEmpty() && (selectedProductId() == null || selectedProductId() !in retainedIds)) {
        val resolvedSelection = plan.defaultSelectedProductId
            ?.takeIf { it in retainedIds }
            ?: productIds.firstOrNull()
        selectProduct(resolvedSelection)
    }
    bindHeaderFromPlans(variant, configured)
    onPlanCardsResolved(configured)
    updatePlanSelectionUi()
}
