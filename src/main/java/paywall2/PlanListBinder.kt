/*
 * Turns a subscription query state into the paywall's plan UI on the fragment. bind resolves the
 * list and caches it in latestSubs, then builds planList from the screen config's plan ids. From
 * there it sets the headline, the default selection, which card container shows, and the price
 * lines. Unresolved or empty lists go to the fragment's own handlers and stop there. It shares
 * mutable fragment state (latestSubs, planList, the selected id), so later steps read what earlier
 * steps wrote.
 */
package paywall2

import android.view.View
import app.analytics.resolveMarketingLineIfNonBlankRc
import app.analytics.PlanPricing
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

internal object PlanListBinder {
    fun bind(b: PaywallFragment, state: QueryState<List<SubscriptionInfo>>) {
        // Binding is null once the view is destroyed; returning here keeps a late emission from
        // touching views.
        if (!b.isAdded || b._binding == null) return
        val result = SubscriptionResolver.resolveList(state, b.latestSubs)
        if (result == null) {
            b.handlePlanListUnavailable()
            return
        }
        // Cached before the plan-kind lookups below, which read latestSubs rather than result.
        b.latestSubs = result
        b.planList = PlanPricing.buildPlanUiModelsFromConfigIds(
            b.screenConfig()?.planIds.orEmpty(),
            result,
            b.resources,
        )
        if (b.planList.isEmpty()) {
            b.handlePlanCardsEmpty()
            return
        }

        b.onPlanCardsResolved()

        // True when any shown plan matches, by productId, a SubscriptionInfo with a free trial; it
        // is passed as the primary flag for both marketing lines.
        val planListHasFreeTrial = b.planList.any { result.any { d -> d.productId == it.productId && d.hasFreeTrial } }
        val contract = b.screenConfig()?.variant
        val headlineUi = resolveMarketingLineIfNonBlankRc(
            primary = planListHasFreeTrial,
            remote = contract?.headlineText,
            context = b.requireContext(),
            secondaryResId = PaywallStrings.freetrial_how_annual_trial_works,
            primaryResId = PaywallStrings.unlock_pro,
        )
        val subtitleUi = resolveMarketingLineIfNonBlankRc(
            primary = planListHasFreeTrial,
            remote = contract?.bodyText,
            context = b.requireContext(),
            secondaryResId = PaywallStrings.freetrial_how_annual_trial_works,
            primaryResId = PaywallStrings.unlock_pro,
        )
        // The headline falls back to the subtitle text, then to a fixed string.
        b.binding.tvHeadline.text =
            headlineUi
                ?: subtitleUi
                ?: b.getString(PaywallStrings.free_paid_2_headline)

        val showTitle = b.planList.isNotEmpty() || !headlineUi.isNullOrBlank() || !subtitleUi.isNullOrBlank()
        b.binding.tvHeadline.visibility = if (showTitle) View.VISIBLE else View.GONE

        val ids = b.planList.map { it.productId }.toSet()
        // Takes the first plan of each kind in planList order, or null when there is none; the
        // branches below use these results as their deciding flags.
        val monthlyId = b.planList.firstOrNull {
            PlanPricing.resolvePlanKindForDisplay(it.productId, b.latestSubs) == PlanKind.MONTHLY
        }?.productId
        val annualId = b.planList.firstOrNull {
            PlanPricing.resolvePlanKindForDisplay(it.productId, b.latestSubs) == PlanKind.ANNUAL
        }?.productId
        val hasAnnual = annualId != null
        val hasMonthly = monthlyId != null

        // Drop a selection that is no longer offered.
        if (b.selectedProductId() !in ids) b.setSelectedProductId(null)

        // With both kinds present, selection is limited to those two ids. For example, with plans
        // [A annual, M monthly, W weekly] and W selected, the selection resets to the resolver's
        // pick among [A, M], or to M if the resolver returns null.
        if (hasAnnual && hasMonthly) {
            val allowed = setOfNotNull(annualId, monthlyId)
            val allowedIds = b.planList.filter { it.productId in allowed }.map { it.productId }
            if (b.selectedProductId() == null || b.selectedProductId() !in allowed) {
                val defaultId = PlanResolver.resolveDefaultSelectedProductIdAllowing(
                    planEntries = b.screenConfig()?.planIds.orEmpty(),
                    allowedOrdered = allowedIds,
                ) ?: monthlyId ?: annualId
                b.setSelectedProductId(defaultId)
            }
        } else {
            // Without both kinds, an empty selection always gets a default, falling back to the
            // first plan.
            if (b.selectedProductId() == null) {
                val allowedIds = b.planList.map { it.productId }
                val defaultId = PlanResolver.resolveDefaultSelectedProductIdAllowing(
                    planEntries = b.screenConfig()?.planIds.orEmpty(),
                    allowedOrdered = allowedIds,
                ) ?: monthlyId ?: annualId ?: b.planList.first().productId
                b.setSelectedProductId(defaultId)
            } else {
                val allowed = setOfNotNull(annualId, monthlyId)
                // A selection is replaced only when some monthly or annual plan exists and the
                // selection is neither.
                if (allowed.isNotEmpty() && b.selectedProductId() !in allowed) {
                    val allowedIds = b.planList.map { it.productId }
                    val defaultId = PlanResolver.resolveDefaultSelectedProductIdAllowing(
                        planEntries = b.screenConfig()?.planIds.orEmpty(),
                        allowedOrdered = allowedIds,
                    ) ?: monthlyId ?: annualId ?: b.planList.first().productId
                    b.setSelectedProductId(defaultId)
                }
            }
        }

        // A lone plan overrides any selection above and is shown as a single card instead of the
        // segment.
        if (b.planList.size == 1) {
            b.setSelectedProductId(b.planList.first().productId)
            b.bindSinglePlanCard(b.planList.first())
            b.binding.singlePlanCardContainer.visibility = View.VISIBLE
            b.binding.planSegmentContainer.visibility = View.GONE
            b.binding.saveTagContainer.visibility = View.GONE
        } else {
            b.binding.singlePlanCardContainer.visibility = View.GONE
            b.binding.planSegmentContainer.visibility = if (hasAnnual && hasMonthly) View.VISIBLE else View.GONE
        }

        // Refreshed only after the selection and container visibility are final.
        b.updateSegmentStyles()
        if (b.planList.size != 1) {
            b.bindAnnualSaveTag(b.planList, hasAnnual && hasMonthly)
        }
        b.updatePriceLines()
    }
}
