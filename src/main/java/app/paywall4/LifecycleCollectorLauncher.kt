/*
 * Collects subscription state from the repository while the paywall view is started and turns each
 * emission into plan cards, a headline and a selected product. Each state is resolved against the
 * screen's latest subscriptions and stored with updateSubscriptions. The plan ids from the screen
 * config are then priced into plan models, which drive the headline text, the selection and the
 * card rendering, in that order. collectLatest cancels an unfinished pass when a newer state
 * arrives.
 */
package app.paywall4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.analytics.PlanPricing
import app.analytics.resolveMarketingLine
import app.paywall.PlanResolver
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import kotlinx.coroutines.flow.collectLatest

class LifecycleCollectorLauncher(

    val screen: PaywallFragment2,
    val variantConfig: VariantConfig?
) {

    suspend fun launch() {

        // The block runs while the view is at least STARTED (repeatOnLifecycle rejects DESTROYED)
        // and restarts each time the view starts again.
        screen.viewLifecycleOwner
            .repeatOnLifecycle(Lifecycle.State.STARTED) {

                screen.subscriptionRepository()
                    .subscriptionInfoList
                    .collectLatest { state ->

                        if (!screen.isAdded || screen._binding == null) return@collectLatest

                        val b = screen.binding

                        // A null result ends this pass before any view is touched, so whatever was
                        // rendered before stays on screen.
                        val subs =
                            SubscriptionResolver.resolveList(
                                state,
                                screen.latestSubs
                            ) ?: return@collectLatest

                        screen.updateSubscriptions(subs)

                        // A missing screen config yields no plan ids, so no cards are built and
                        // the selection block below is skipped.
                        val planIds: List<PlanIdEntry> =
                            screen.screenConfig()?.planIds
                                ?: emptyList()

                        val plans =
                            PlanPricing.buildPlanUiModelsFromConfigIds(
                                planEntries = planIds,
                                allProducts = subs,
                                resources = screen.resources
                            )

                        val cards =
                            plans.map { it.productId }

                        // True only if some product that has a card offers a free trial; products
                        // without a card are ignored. E.g. cards [a, b] with a having no trial and
                        // c having one gives false.
                        val trial =
                            subs.any {
                                cards.contains(it.productId) &&
                                        it.hasFreeTrial
                            }

                        // The trial flag picks the trial-explanation string as the primary line;
                        // resolveMarketingLine decides how the remote headline weighs against the
                        // two resource ids.
                        b.tvHeaderTitle.text =
                            resolveMarketingLine(
                                primary = trial,
                                remote =
                                    variantConfig?.headlineText,
                                context = screen.requireContext(),
                                primaryResId =
                                    PaywallStrings.freetrial_how_annual_trial_works,
                                secondaryResId =
                                    PaywallStrings.unlock_premium_feature
                            )

                        // A single card is always selected, replacing any earlier choice, so the
                        // check below then finds it valid.
                        if (plans.size == 1) {

                            screen.setSelectedProductId(
                                plans.first().productId
                            )
                        }

                        // A selection is kept only while it still names a card. Otherwise the
                        // config default that the cards allow is used, falling back to the first
                        // card. E.g. selected x, cards [a, b] and no allowed default gives a. With
                        // no plans the selection is left unchanged.
                        if (plans.isNotEmpty() &&
                            (screen.selectedProductId() == null ||
                                    !cards.contains(
                                        screen.selectedProductId()
                                    ))
                        ) {

                            val planIds2 =
                                screen.screenConfig()?.planIds ?: emptyList()

                            val selected =
                                PlanResolver.resolveDefaultSelectedProductIdAllowing(
                                    planIds2,
                                    cards
                                )

                            screen.setSelectedProductId(
                                selected
                                    ?: cards.first()
                            )
                        }

                        // Runs only after the selection for this pass has been settled.
                        screen.renderPlans(plans)

                        screen.updateTrialPrice()
                    }
            }
    }
}
