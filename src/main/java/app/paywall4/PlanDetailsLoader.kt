/*
 * Handles one subscription state for PaywallFragment3. It resolves the state against latestSubs,
 * stores the result and builds plan models from the configured plan ids. It then updates the
 * title, the choose-plan heading, the selection and the plan cards. A null resolution calls
 * handlePlanListUnavailable and changes nothing else. A selection among the built plans is kept;
 * otherwise the config default is chosen, or else the first plan.
 */
package app.paywall4

import android.view.View
import app.paywall.SubscriptionResolver
import app.billing.SubscriptionState
import app.billing.resolveDefaultSelectedProductIdAllowing
import app.plans.buildPlanUiModelsFromConfigIds
import app.analytics.resolveMarketingLine
import app.plans.shouldShowChoosePlanHeading
import app.resources.BelsaRen
import app.resources.R
import timber.log.Timber

/** Rebuilds title, plan cards and the selected plan from a new subscription state. */
suspend fun PaywallFragment3.onPlanSubscriptions(
    state: SubscriptionState,
    sdk: BelsaRen,
) {
    // Exits when the fragment is detached or its view binding is gone, because every later step
    // writes to binding.
    if (!isAdded || _binding == null) return
    val subsWithFullPricing = SubscriptionResolver.resolveList(state, latestSubs) ?: run {
        handlePlanListUnavailable()
        return
    }
    updateSubscriptions(subsWithFullPricing)
    Timber.tag("PlanDebug")
    Timber.d("billingProducts=%s", subsWithFullPricing.map { it.productId })
    val cfg = screenConfig()
    val planIds = cfg?.planIds ?: emptyList()
    val configured = buildPlanUiModelsFromConfigIds(
        planIds,
        subsWithFullPricing,
        resources,
    )

    val configuredIdList = configured.map { it.productId }
    val configuredIds = configuredIdList.toSet()
    val selectedSub = latestSubs.firstOrNull { it.productId == selectedProductId() }
    val hasFreeTrial = selectedSub != null && selectedSub.hasFreeTrial
    val headlineText = screenConfig()?.variant?.headlineText
    binding.tvTitle.text = resolveMarketingLine(
        hasFreeTrial,
        headlineText,
        requireContext(),
        R.string.freetrial_how_annual_trial_works,
        R.string.unlock_premium_feature,
    )
    binding.tvChoosePlanTitle.visibility =
        if (!shouldShowChoosePlanHeading(configured)) View.GONE else View.VISIBLE

    // When there is exactly one plan it is selected outright, so the check below finds it among
    // configuredIds.
    val autoSelectPlan = configured.size == 1
    if (autoSelectPlan) {
        selectProduct(configured.first().productId)
    }

    if (configured.isNotEmpty() && (selectedProductId() == null || selectedProductId() !in configuredIds)) {
        val defaultPlanIds = screenConfig()?.planIds ?: emptyList()
        val defaultId = resolveDefaultSelectedProductIdAllowing(defaultPlanIds, configuredIdList)
        selectProduct(defaultId ?: configuredIdList.firstOrNull())
    }

    pendingPlans = configured
    bindPlanCards(sdk, configured)
    refreshPlanSelection()
    // pendingPlans is cleared before applyPlans runs, so the same list is not applied twice. While
    // the layout is not ready, the list stays stored in pendingPlans.
    if (plansLayoutReady && pendingPlans != null) {
        val toApply = pendingPlans!!
        pendingPlans = null
        applyPlans(toApply)
    }
}
