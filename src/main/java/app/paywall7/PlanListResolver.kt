/*
 * Turns each subscription-list emission into plan cards and header text on the fragment. It merges
 * the emitted list with fragment.latestSubs and stores the result. It then builds UI models from
 * the screen config's plan IDs and picks the header copy based on whether any shown plan has a
 * free trial. Next it corrects the selected product, passes the models to onPlanCardsResolved and
 * refreshes the footer. If the merge returns null, the method calls handlePlanListUnavailable and
 * stops.
 */
package app.paywall7

import android.view.View
import app.analytics.resolveMarketingLineIfNonBlankRc
import app.analytics.PlanPricing
import app.paywall.PlanResolver
import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings

/**
 * Resolves the plan cards and header texts each time the subscription list emits.
 * Used by SubscriptionFlowCollector.collectSubscriptions.
 */
class PlanListResolver(
    private val fragment: PaywallEffectsViewModel,
) {
    suspend fun resolve(scope: QueryState) {
        // Emissions that arrive after the view is gone are ignored, since the binding is read
        // further down.
        if (!fragment.isAdded || fragment._binding == null) return
        val configList = scope
        val rcList = fragment.latestSubs
        val list = SubscriptionResolver.resolveList(configList, rcList)
        if (list == null) {
            fragment.handlePlanListUnavailable()
            return
        }
        fragment.setSubscriptions(list)
        val configIds = fragment.screenConfig()?.planIds ?: emptyList()
        val planModels = PlanPricing.buildPlanUiModelsFromConfigIds(
            planEntries = configIds,
            allProducts = list,
            resources = fragment.resources,
        )
        val planProductIds = planModels.map { it.productId }
        val availableIds = planProductIds.toSet()
        // Only plans that are actually shown count toward the trial check, so a trial on an
        // unlisted product does not change the copy.
        val hasFreeTrial = list.any { it.productId in availableIds && it.hasFreeTrial }
        val variant = fragment.screenConfig()?.variant
        val appContext = fragment.requireContext()
        val headerMarketing =
            resolveMarketingLineIfNonBlankRc(
                primary = hasFreeTrial,
                remote = variant?.headlineText,
                context = appContext,
                primaryResId = PaywallStrings.freetrial_how_annual_trial_works,
                secondaryResId = PaywallStrings.unlock_pro,
            )
        val subtitleMarketing =
            resolveMarketingLineIfNonBlankRc(
                primary = hasFreeTrial,
                remote = variant?.bodyText,
                context = appContext,
                primaryResId = PaywallStrings.unlock_pro,
                secondaryResId = PaywallStrings.get_unlimited_access,
            )
        // Falls back from the header copy to the subtitle copy, then to the plain unlock_pro
        // string.
        fragment.binding.tvHeaderTitle.text =
            headerMarketing ?: subtitleMarketing ?: fragment.getString(PaywallStrings.unlock_pro)
        fragment.binding.tvChoosePlan.visibility =
            if (PlanPricing.shouldShowChoosePlanHeading(planModels)) View.VISIBLE else View.GONE
        // When exactly one plan exists, it is selected, replacing any earlier choice.
        if (planModels.size == 1) fragment.setSelectedProductId(planModels.first().productId)

        val currentId = fragment.selectedProductId()
        if (planModels.isNotEmpty()) {
            val inList = currentId in availableIds
            // A missing or no-longer-listed selection is replaced by the resolver's default, or by
            // the last shown plan if that returns null; for example, shown plans [a, b] with no
            // default select b.
            if (currentId == null || !inList) {
                val preferred = fragment.screenConfig()?.planIds ?: emptyList()
                val resolved = PlanResolver.resolveDefaultSelectedProductIdAllowing(
                    planEntries = preferred,
                    allowedOrdered = planProductIds,
                )
                fragment.setSelectedProductId(resolved ?: planProductIds.last())
            }
        }
        fragment.onPlanCardsResolved(planModels)
        fragment.updateFooter()
    }
}
