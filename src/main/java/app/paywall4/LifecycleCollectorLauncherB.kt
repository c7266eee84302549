/*
 * Collects subscription state while the paywall view is started. For each emission it updates the
 * plan cards, both header titles, the choose-plan heading, the plan details, the billing summary
 * and the call-to-action text. A list that cannot be resolved is reported through
 * handlePlanListUnavailable. The selection falls back to the first card, and the trial flag comes
 * only from the selected product. collectLatest drops an unfinished pass when newer state arrives.
 */
package app.paywall4

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

class LifecycleCollectorLauncherB(

    val fragment: PaywallFragment3

) {

    suspend fun launch() {

        // Collects while the view is at least STARTED and restarts when it starts again.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            fragment.subscriptionRepository()
                .subscriptionInfoList
                .collectLatest { state ->

                    if (!fragment.isAdded || fragment._binding == null) return@collectLatest

                    val subs =
                        SubscriptionResolver.resolveList(
                            state,
                            fragment.latestSubs
                        )

                    // A null list leaves nothing to price, so the fragment is told and this pass
                    // stops before any view changes.
                    if (subs == null) {

                        fragment.handlePlanListUnavailable()
                        return@collectLatest
                    }

                    fragment.updateSubscriptions(subs)

                    // Logs every billing product id received, before they are narrowed to the
                    // configured plan ids.
                    Timber.tag("PlanDebug")
                    Timber.d(
                        "billingProducts=%s",
                        subs.map { it.productId }
                    )

                    val planIds =
                        fragment.screenConfig()?.planIds ?: emptyList()

                    val plans =
                        PlanPricing.buildPlanUiModelsFromConfigIds(
                            planEntries = planIds,
                            allProducts = subs,
                            resources = fragment.resources
                        )

                    val cards =
                        plans.map { it.productId }

                    // The selection is reset to the first card when none is set or the old one no
                    // longer has a card. With no cards it becomes null. E.g. selected x and cards
                    // [a, b] gives a.
                    if (fragment.selectedProductId() == null ||
                        !cards.contains(fragment.selectedProductId())
                    ) {

                        fragment.setSelectedProductId(
                            cards.firstOrNull()
                        )
                    }

                    // Looked up in latestSubs rather than subs. It is null when nothing is
                    // selected or the id is not in that list.
                    val selectedSub =
                        fragment.latestSubs.firstOrNull {
                            it.productId ==
                                    fragment.selectedProductId()
                        }

                    // False when no product is selected or it is not found, so the headline uses
                    // the non-trial path.
                    val trial =
                        selectedSub?.hasFreeTrial == true

                    // The remote headline comes from the screen config's variant here, and the
                    // fallback is the choose-your-plan string.
                    val marketing =
                        resolveMarketingLine(
                            primary = trial,
                            remote =
                                fragment.screenConfig()?.variant?.headlineText,
                            context = fragment.requireContext(),
                            primaryResId =
                                PaywallStrings.freetrial_how_annual_trial_works,
                            secondaryResId =
                                PaywallStrings.freetrial_choose_your_plan
                        )

                    val b = fragment.binding

                    // Both titles get the same text, so the expanded and collapsed headers match.
                    b.tvHeaderTitle.text = marketing
                    b.tvCollapsedTitle.text = marketing

                    val chooseVisible =
                        PlanPricing.shouldShowChoosePlanHeading(plans)

                    b.tvChoosePlanTitle.visibility =
                        if (chooseVisible) View.VISIBLE else View.GONE

                    b.tvCollapsedTitle.visibility =
                        View.VISIBLE

                    Timber.tag("PlanDebug")
                    Timber.d(
                        "surface=%s resolvedCards=%s selected=%s",
                        fragment.surface,
                        cards,
                        fragment.selectedProductId()
                    )

                    // selectedSub may be null here, and it is passed on as is.
                    fragment.showPlanDetails(selectedSub)
                    fragment.onPlanCardsResolved(plans)

                    // The billing summary is updated only when a product is selected.
                    fragment.selectedProductId()
                        ?.let { fragment.updateBillingSummary(it) }

                    // The button text follows the selected product's trial flag, which is false
                    // when none is selected.
                    b.btnStartTrial.text =
                        fragment.buildCtaText(
                            selectedSub?.hasFreeTrial == true
                        )
                }
        }
    }
}
