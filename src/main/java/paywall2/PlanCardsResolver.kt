/*
 * Turns each subscription query state into the paywall's plan cards. It resolves the plan list,
 * stores it, and builds card models from the configured plan ids. It then sets the title texts and
 * makes sure a shown plan is selected before passing the models on and refreshing the billing
 * text.
 */
package paywall2

import paywall2.SurfaceFragmentJE as SurfacePaywallFragment
import android.view.View
import app.analytics.resolveMarketingLineIfNonBlankRc
import app.analytics.PlanPricing
import app.paywall.PlanResolver
import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

internal fun SurfacePaywallFragment.planCardsResolver(currentState: QueryState<List<SubscriptionInfo>>) {
    // Stops early when the fragment is detached or its view binding is gone, because the steps
    // below use resources, the context and views.
    if (!isAdded || bindingOrNull == null) return
    val resolvedPlans = SubscriptionResolver.resolveList(currentState, latestSubs)
    // A null list means no plans can be shown, so only the unavailable handling runs and the cards
    // and selection stay untouched.
    if (resolvedPlans == null) {
        handlePlanListUnavailable()
        return
    }
    updateSubscriptions(resolvedPlans)
    val config = screenConfig()
    val configPlanIds = config?.planIds.orEmpty()
    val uiModels = PlanPricing.buildPlanUiModelsFromConfigIds(configPlanIds, resolvedPlans, resources)
    val productIds = uiModels.map { it.productId }
    val planIds = productIds.toSet()
    // True when any plan shown in the cards offers a free trial; both marketing lines below then
    // take the free-trial string as their primary choice.
    val selectedPlanHasFreeTrial = resolvedPlans.any { info ->
        info.productId in planIds && info.hasFreeTrial
    }
    val variant = screenConfig()?.variant
    val context = requireContext()
    val headlineLine =
        resolveMarketingLineIfNonBlankRc(
            primary = selectedPlanHasFreeTrial,
            remote = variant?.headlineText,
            context = context,
            primaryResId = PaywallStrings.freetrial_how_annual_trial_works,
            secondaryResId = PaywallStrings.unlock_pro,
        )
    val bodyLine =
        resolveMarketingLineIfNonBlankRc(
            primary = selectedPlanHasFreeTrial,
            remote = variant?.bodyText,
            context = context,
            primaryResId = PaywallStrings.freetrial_how_annual_trial_works,
            secondaryResId = PaywallStrings.unlock_pro,
        )
    // The headline comes first, then the body line, then the plain unlock string.
    binding.tvCompareTitle.text =
        headlineLine
            ?: bodyLine
            ?: getString(PaywallStrings.unlock_pro)
    binding.tvTitle.visibility =
        if (PlanPricing.shouldShowChoosePlanHeading(uiModels)) View.VISIBLE else View.GONE
    // With exactly one card, that card becomes the selection.
    if (uiModels.size == 1) {
        selectedProductId = uiModels.first().productId
    }
    if (uiModels.isNotEmpty()) {
        val current = selectedProductId
        // A missing selection, or an id that is not among the shown cards, is replaced by the
        // configured default or else by the last card. An empty card list leaves the selection as
        // it is.
        if (current == null || current !in planIds) {
            selectedProductId =
                PlanResolver.resolveDefaultSelectedProductIdAllowing(screenConfig()?.planIds.orEmpty(), productIds)
                    ?: productIds.last()
        }
    }
    onPlanCardsResolved(uiModels)
    updateBillingText()
}
