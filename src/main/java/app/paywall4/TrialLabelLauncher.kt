/*
 * On each subscription info update, sets the title and subtitle depending on whether any
 * configured plan ID matches a product with a free trial. It then stores the trial and non-trial
 * product IDs on the fragment and refreshes the toggle and pricing summary. Updates are skipped
 * while the fragment is not added, its binding is null or no list can be resolved. collectLatest
 * drops work on an older update when a newer one arrives.
 */
package app.paywall4

import app.analytics.resolveMarketingLine
import app.paywall.SubscriptionResolver
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects subscription info, binds the marketing title/subtitle depending on whether a
 * configured plan offers a free trial, and resolves the trial and non-trial product IDs.
 */
internal class TrialLabelLauncher(
    private val fragment: PaywallFragment4,
    private val screenConfig: PaywallScreenConfig?,
    private val variantConfig: VariantConfig?
) {

    suspend fun invoke(scope: CoroutineScope) {
        fragment.subscriptionViewModel().subscriptionInfoList.collectLatest { state ->
            if (!fragment.isAdded || fragment._binding == null) return@collectLatest
            val base = SubscriptionResolver.resolveList(state, fragment.latestSubs) ?: return@collectLatest

            fragment.onSubscriptionsResolved(base)

            // Non-blank plan IDs from the screen config
            val trialIds = screenConfig?.planIds?.mapNotNull { it.id.takeUnless { id -> id.isBlank() } }.orEmpty()
            // For example, config IDs "a", " " and "b" give the set {a, b}, so hasTrialPlan is
            // true only if product a or b in base has a free trial.
            val trialIdSet = trialIds.toSet()
            val hasTrialPlan = base.any { it.productId in trialIdSet && it.hasFreeTrial }
            val ctx = fragment.requireContext()
            fragment.binding.tvTitle.text = resolveMarketingLine(
                hasTrialPlan,
                variantConfig?.headlineText,
                ctx,
                PaywallStrings.freetrial_how_annual_trial_works,
                PaywallStrings.get_unlimited_access
            )
            fragment.binding.tvSubtitle.text = resolveMarketingLine(
                hasTrialPlan,
                variantConfig?.bodyText,
                ctx,
                PaywallStrings.unlock_pro,
                PaywallStrings.accessible_anywhere
            )

            // The ordered ID list is passed here, not the set, so the configured order stays
            // available.
            val (trial, nonTrial) = fragment.resolveTrialAndNonTrialProductIds(trialIds, base)
            fragment.selectedProductId = trial
            fragment.fallbackProductId = nonTrial
            // Called after both IDs are assigned, so this update's trial and fallback IDs are
            // already set.
            fragment.applyToggleAndSelection(screenConfig, variantConfig)
            fragment.updatePricingSummary()
        }
    }
}
