/*
 * Turns each emission of the view model's subscription info list into paywall UI. collectLatest
 * cancels the handling of an older emission when a newer one arrives. Each state is resolved
 * together with latestSubs, and a null result goes to handlePlanListUnavailable. Otherwise the
 * subscriptions are stored and plan models are built from the configured plan ids. Next come the
 * headline, header visibility and a check that the selected product is one of the visible plans.
 * Only then are onPlanCardsResolved and updateBillingSummary called, in that order.
 */
package app.paywall7

import app.paywall.PlanResolver
import app.paywall.SubscriptionResolver
import android.view.View
import kotlinx.coroutines.flow.collectLatest
import app.resources.PaywallStrings
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing

internal suspend fun PaywallFragment3.SubscriptionInfoCollector() {
    paywallViewModel.subscriptionInfoList.collectLatest { state ->
        if (!isAdded || _binding == null) return@collectLatest
        val subs = SubscriptionResolver.resolveList(state, latestSubs)
        if (subs == null) {
            handlePlanListUnavailable()
            return@collectLatest
        }
        updateSubscriptions(subs)
        val cfg = screenConfig()
        // With no screen config this is an empty id list, so no plan models are built from it.
        val rawPlanIds = cfg?.planIds.orEmpty()
        val planUiList = PlanPricing.buildPlanUiModelsFromConfigIds(rawPlanIds, subs, resources)

        val visibleProductIds = planUiList.map { it.productId }.toSet()
        // Only subscriptions whose product appears in the built plan list count. A trial product
        // that is not among the configured plans does not change the headline.
        val hasTrialPlan = subs.any { it.productId in visibleProductIds && it.hasFreeTrial }
        val variant = screenConfig()?.variant
        val headline = resolveMarketingLine(
            hasTrialPlan,
            variant?.headlineText,
            requireContext(),
            PaywallStrings.freetrial_how_annual_trial_works,
            PaywallStrings.freetrial_choose_your_plan,
        )
        // Trimmed, so a body of only spaces becomes empty and hides the collapsed sub-header
        // below.
        val bodyFromFirebase = variant?.bodyText?.trim().orEmpty()
        setHeader(headline, bodyFromFirebase)
        binding.tvCollapsedTitle.visibility = View.VISIBLE
        binding.tvCollapsedSubHeader.visibility =
            if (bodyFromFirebase.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvChoosePlanTitle.visibility =
            if (PlanPricing.shouldShowChoosePlanHeading(planUiList)) View.VISIBLE else View.GONE

        // Auto-select when only one plan is shown.
        if (planUiList.size == 1) {
            // With exactly one plan, it is selected regardless of any earlier choice.
            setSelectedProductId(planUiList.first().productId)
        }

        // Keep the selection in sync when it is missing or stale.
        val currentSelected = selectedProductId()
        // Example: selected "A" while the visible plans are "B" and "C" gives the resolver's
        // default, or else "B". With an empty plan list the selection is left unchanged.
        if (planUiList.isNotEmpty() && (currentSelected == null || currentSelected !in visibleProductIds)) {
            val orderedVisibleIds = planUiList.map { it.productId }
            val fromDefault = PlanResolver.resolveDefaultSelectedProductIdAllowing(
                screenConfig()?.planIds.orEmpty(),
                orderedVisibleIds,
            )
            setSelectedProductId(fromDefault ?: orderedVisibleIds.firstOrNull())
        }
        // Runs after the selection is settled, so the cards and the billing summary see a visible
        // product.
        onPlanCardsResolved(planUiList)
        updateBillingSummary()
    }
}
