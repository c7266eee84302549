package app.banner

import app.analytics.PlanPricing
import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import app.paywall6.DiscountPopupUiState
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collector for the discount-popup catalog flow — carries the running union of every
 * product emitted so far in [resolvedList] and merges each new state into it via
 * [SubscriptionResolver.resolveList].
 *
 * - matches [planId] against the ACCUMULATED [resolvedList], never the raw emitted
 *   list alone
 * - when [SubscriptionResolver.resolveList] returns null, leaves UI state untouched
 * - on a `Success` that still comes back without the requested [planId], sets
 *   [DiscountPopupUiState.missingPlanId]
 */
internal class DiscountFlowCollector(
    scope: CoroutineScope,
    private val compareId: String?,
    private val planId: String,
    private val viewModel: DiscountPopupViewModel
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {

    // accumulated products across every emit of the current flow.
    private var resolvedList: List<SubscriptionInfo> = emptyList()

    override suspend fun emit(state: QueryState<List<SubscriptionInfo>>) {
        // A null result means this state carries nothing usable; returning here keeps both
        // resolvedList and the UI state from the previous emit.
        val merged: List<SubscriptionInfo> = SubscriptionResolver
            .resolveList(state, resolvedList)
            ?: return
        // Stored before the planId lookup so a later emit still merges against products seen here,
        // even when this one has no match.
        resolvedList = merged
        val list: List<SubscriptionInfo> = merged
        // Matching runs against the merged list, so a plan that arrived in an earlier emit still
        // renders after a later partial emit.
        val current: SubscriptionInfo = list.firstOrNull { it.productId == planId } ?: run {
            Timber.d(
                "DiscountPopupViewModel: no live match for planId='%s' — skip",
                planId
            )
            // A Success that still lacks the requested id is treated as a definitive
            // "no offer" and flagged in the UI state.
            if (state is QueryState.Success) {
                Timber.d(
                    "DiscountPopupViewModel: planId='%s' absent from terminal catalog fetch — signalling noOffer",
                    planId
                )
                // Only missingPlanId changes; offer fields and isLoaded keep whatever an earlier
                // emit set.
                viewModel._uiState.value =
                    viewModel._uiState.value.copy(noOfferPlanId = planId)
            }
            // Non-Success states without the plan return silently, leaving room for a later emit
            // to supply it.
            return
        }
        // Resolve the comparison product (explicit compareId wins; otherwise the
        // yearly fallback) from the merged list.
        val preferredCompare: SubscriptionInfo? = compareId
            ?.let { pid -> list.firstOrNull { it.productId == pid } }
        // An explicit compareId that is absent from the list falls through to the yearly fallback
        // instead of leaving compare null.
        val compare: SubscriptionInfo? = preferredCompare
            ?: PlanPricing.resolveYearlyProduct(list, planId)
        Timber.d(
            "DiscountPopupViewModel: current=%s price=%s %s compare=%s (%s) price=%s %s",
            planId, current.numericPrice, current.currencyCode,
            compare?.productId ?: "none",
            when {
                compare == null -> "none"
                // Checked after the null case, so "explicit" is reported only when the compareId
                // product was actually found.
                preferredCompare != null -> "explicit compareId=$compareId"
                else -> "auto-resolved yearly fallback"
            },
            compare?.numericPrice ?: "-",
            compare?.currencyCode ?: "-"
        )
        val resolved = viewModel.priceUseCase.resolve(current, compare)
        Timber.d(
            "DiscountPopupViewModel: offerType=%s offerPrice=%s fullPrice=%s discountPct=%s trial=%b summary='%s'",
            resolved.offerType, resolved.offerPrice, resolved.fullPrice ?: "–",
            resolved.discountPercent ?: "none", resolved.hasFreeTrial, resolved.summaryText
        )
        // Built from the current value so the config fields set at init (headline, body, ctaText,
        // layoutVariant, planId) survive the price update.
        val updated = viewModel._uiState.value.copy(
            offerPrice = resolved.offerPrice,
            fullPrice = resolved.fullPrice,
            // per-period label resolved from the plan's own basePeriod.
            periodLabel = resolved.basePeriod?.let {
                // A null basePeriod yields an empty label rather than null, via orEmpty().
                BillingPeriodLabels.perLabel(it, viewModel.resources)
            }.orEmpty(),
            // per-period label of the struck-through full price.
            comparePeriodLabel = resolved.comparePeriod?.let {
                BillingPeriodLabels.perLabel(it, viewModel.resources)
            }.orEmpty(),
            summaryText = resolved.summaryText,
            offerType = resolved.offerType,
            discountPercent = resolved.discountPercent,
            discountSuffixText = resolved.discountPercent
                ?.let { PlanPricing.formatDiscountOffLabel(it) },
            hasFreeTrial = resolved.hasFreeTrial,
            // raw trial period + its spelled-out free-trial label.
            trialPeriod = resolved.trialPeriod,
            trialLabel = resolved.trialPeriod
                ?.let { BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(it, viewModel.resources), viewModel.resources) },
            offerDurationLabel = resolved.offerPeriod
                ?.let { BillingPeriodLabels.durationLabel(it, viewModel.resources) },
            offerPeriodLabel = resolved.offerPeriod?.let { BillingPeriodLabels.perLabel(it, viewModel.resources) },
            offerPeriodFirstLabel = resolved.offerPeriod
                ?.let { BillingPeriodLabels.firstLabel(it, viewModel.resources) },
            isCtaEnabled = true
        )
        // A single assignment publishes every price field together, so observers never see a
        // half-updated offer.
        viewModel._uiState.value = updated
    }
}
