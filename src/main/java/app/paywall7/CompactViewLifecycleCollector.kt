/*
 * While the fragment's view is at least STARTED, each subscription list emission is turned into
 * plan cards, a headline and subtitle, heading visibility and a selected product on
 * PaywallFragment2. collectLatest cancels work still running for an older emission when a newer
 * one arrives. Subscriptions are stored before cards are built, and the selection is settled
 * before onPlanCardsResolved and updateBillingLabels run.
 */
package app.paywall7

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.paywall.PlanResolver
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import kotlinx.coroutines.flow.collectLatest

class CompactViewLifecycleCollector(private val fragment: PaywallFragment2) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Emissions that arrive after the fragment is detached or its binding is cleared are
            // dropped without touching the UI.
            fragment.viewModel.subscriptionInfoList.collectLatest { scope ->
                if (!fragment.isAdded) return@collectLatest
                val b = fragment._binding ?: return@collectLatest
                // When resolving against the last known list yields null, every UI update here is
                // skipped and control falls to the unavailable branch below.
                SubscriptionResolver.resolveList(scope, fragment.latestSubs)?.let { subs ->
                    fragment.setSubscriptions(subs)
                    val cards =
                        PlanPricing.buildPlanUiModelsFromConfigIds(
                            planEntries = fragment.screenConfig()?.planIds ?: emptyList(),
                            allProducts = subs,
                            resources = fragment.resources,
                        )
                    val visibleProductIds = cards.map { it.productId }.toSet()
                    // A trial counts only when its product has a visible card, so a trial product
                    // missing from the configured plan ids does not switch the headline.
                    val anyTrial = subs.any { it.productId in visibleProductIds && it.hasFreeTrial }
                    val variant = fragment.screenConfig()?.variant
                    val headline =
                        resolveMarketingLine(
                            primary = anyTrial,
                            remote = variant?.headlineText,
                            context = fragment.requireContext(),
                            primaryResId = PaywallStrings.freetrial_how_annual_trial_works,
                            secondaryResId = PaywallStrings.get_unlimited_access,
                        )
                    // Becomes an empty string when there is no variant or no body text, with
                    // surrounding whitespace removed otherwise.
                    val subtitle = variant?.bodyText?.trim().orEmpty()
                    fragment.setTitleAndSubtitle(headline = headline, subtitle = subtitle)
                    b.tvChoosePlanTitle.visibility =
                        if (PlanPricing.shouldShowChoosePlanHeading(cards)) View.VISIBLE else View.GONE

                    // A single visible card is always selected, whatever was chosen before.
                    if (cards.size == 1) fragment.setSelectedProductId(cards.first().productId)

                    // If nothing is selected or the selection has no card, the config's default is
                    // used; for example, with cards a, b, c and selection x, the result is the
                    // resolver's pick among a, b, c, or c if it returns null.
                    if (cards.isNotEmpty() &&
                        (fragment.selectedProductId == null || fragment.selectedProductId !in visibleProductIds)
                    ) {
                        val ids = cards.map { it.productId }
                        fragment.setSelectedProductId(
                            PlanResolver.resolveDefaultSelectedProductIdAllowing(
                                planEntries = fragment.screenConfig()?.planIds ?: emptyList(),
                                allowedOrdered = ids,
                            ) ?: ids.last()
                        )
                    }
                    fragment.onPlanCardsResolved(cards)
                    fragment.updateBillingLabels()
                } ?: run {
                    fragment.handlePlanListUnavailable()
                    return@collectLatest
                }
            }
        }
    }
}
