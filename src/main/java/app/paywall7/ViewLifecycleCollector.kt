/*
 * While the PaywallFragment view is at least STARTED, each subscription list emission from its
 * view model sets the header title, the choose-plan heading visibility and a valid selected
 * product. collectLatest cancels work still running for an older emission when a newer one
 * arrives. Subscriptions are updated first, and the selection is settled before
 * onPlanCardsResolved and updateTrialPriceText run.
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

class ViewLifecycleCollector(private val fragment: PaywallFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.subscriptionViewModel().subscriptionInfoList.collectLatest { scope ->
                if (!fragment.isAdded) return@collectLatest
                // Skips the emission once the fragment is detached or its binding is gone.
                val b = fragment._binding ?: return@collectLatest
                // A null result skips all updates and calls handlePlanListUnavailable instead.
                SubscriptionResolver.resolveList(scope, fragment.latestSubs)?.let { subs ->
                    fragment.updateSubscriptions(subs)
                    val configuredCards =
                        PlanPricing.buildPlanUiModelsFromConfigIds(
                            planEntries = fragment.screenConfig()?.planIds ?: emptyList(),
                            allProducts = subs,
                            resources = fragment.resources
                        )
                    val visibleProductIds = configuredCards.map { it.productId }.toSet()
                    // Only trials on products that have a visible card switch the header to the
                    // trial line.
                    val anyTrial = subs.any { it.productId in visibleProductIds && it.hasFreeTrial }
                    b.tvHeaderTitle.text = resolveMarketingLine(
                        primary = anyTrial,
                        remote = fragment.screenConfig()?.variant?.headlineText,
                        context = fragment.requireContext(),
                        primaryResId = PaywallStrings.freetrial_how_annual_trial_works,
                        secondaryResId = PaywallStrings.unlock_premium_feature
                    )
                    // Shown or hidden according to PlanPricing's rule for the configured cards.
                    b.tvChoosePlan.visibility = if (PlanPricing.shouldShowChoosePlanHeading(configuredCards)) View.VISIBLE else View.GONE

                    if (configuredCards.size == 1) fragment.setSelectedProductId(configuredCards.first().productId)

                    // Replaces a missing or no longer visible selection with the configured
                    // default, or with the last card's id when the resolver returns null.
                    if (configuredCards.isNotEmpty() &&
                        (fragment.selectedProductId == null || fragment.selectedProductId !in visibleProductIds)
                    ) {
                        val ids = configuredCards.map { it.productId }
                        fragment.setSelectedProductId(
                            PlanResolver.resolveDefaultSelectedProductIdAllowing(
                                planEntries = fragment.screenConfig()?.planIds ?: emptyList(),
                                allowedOrdered = ids
                            ) ?: ids.last()
                        )
                    }
                    // Runs after the selection is final, so the card callback sees the chosen
                    // product.
                    fragment.onPlanCardsResolved(configuredCards)
                    fragment.updateTrialPriceText()
                } ?: run {
                    fragment.handlePlanListUnavailable()
                    return@collectLatest
                }
            }
        }
    }
}
