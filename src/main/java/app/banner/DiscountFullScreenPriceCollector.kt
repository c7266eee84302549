/*
 * Turns billing query states into state for the discount full-screen banner. Each Success is
 * resolved into a subscription list and stored in the shared reference so later emissions can
 * reuse it. The selected plan and a comparison plan are then picked from that list and passed to
 * the view model's priceUseCase, and its result becomes prices and labels in _uiState. Loading is
 * ignored and Error is only logged, so in both cases the banner keeps its previous state.
 */
package app.banner

import app.analytics.PlanPricing
import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * subscriptionsRef belongs to the caller and outlives single emissions; this collector reads it
 * before resolving and overwrites it afterwards.
 */
internal class DiscountFullScreenPriceCollector(
    private val subscriptionsRef: Ref.ObjectRef<List<SubscriptionInfo>>,
    scope: CoroutineScope,
    private val comparePlanId: String?,
    private val planId: String,
    private val viewModel: DiscountFullScreenBannerViewModel
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {
    override suspend fun emit(value: QueryState<List<SubscriptionInfo>>) {
        when (value) {
            is QueryState.Loading -> Unit
            is QueryState.Error   ->
                Timber.d("DiscountFullScreenBannerViewModel: billing error — %s", value.message)
            is QueryState.Success -> {
                // A null result from the resolver ends this emission with no state change and
                // leaves the stored list as it was.
                val subs = SubscriptionResolver.resolveList(value, subscriptionsRef.element)
                    ?: return
                subscriptionsRef.element = subs

                // If the live list has no product matching planId, the banner is left untouched,
                // so its CTA keeps whatever enabled state it already had.
                val selected = subs.firstOrNull { it.productId == planId }
                    ?: run {
                        Timber.d(
                            "DiscountFullScreenBannerViewModel: no live match for planId='%s' — skip",
                            planId,
                        )
                        return
                    }

                // A comparePlanId that is set but missing from the list gives null here, which
                // still falls through to the yearly fallback below.
                val explicitCompare = comparePlanId
                    ?.let { id -> subs.firstOrNull { it.productId == id } }
                val compare = explicitCompare
                    ?: PlanPricing.resolveYearlyProduct(subs, planId)

                val selectedPrice = selected.numericPrice
                val currencyCode  = selected.currencyCode
                val compareId     = compare?.productId ?: "none"
                // Used only for the log line; for example, comparePlanId "y" found in the list
                // reads "explicit compareId=y".
                val compareSource = when {
                    compare == null         -> "none"
                    explicitCompare != null -> "explicit compareId=$comparePlanId"
                    else                    -> "auto-resolved yearly fallback"
                }
                val comparePrice    = compare?.numericPrice ?: "-"
                val compareCurrency = compare?.currencyCode ?: "-"
                Timber.d(
                    "DiscountFullScreenBannerViewModel: current=%s price=%s %s compare=%s (%s) price=%s %s",
                    planId, selectedPrice, currencyCode,
                    compareId, compareSource,
                    comparePrice, compareCurrency,
                )

                // compare may be null here when neither the explicit id nor the yearly fallback
                // finds a product.
                val result = viewModel.priceUseCase.resolve(selected, compare)

                Timber.d(
                    "DiscountFullScreenBannerViewModel: offerType=%s offerPrice=%s fullPrice=%s " +
                            "discountPct=%s trial=%b summary='%s'",
                    result.offerType,
                    result.offerPrice,
                    result.fullPrice ?: "–",
                    result.discountPercent ?: "none",
                    result.hasFreeTrial,
                    result.summaryText,
                )

                // Reads and replaces the whole state in one copy, so fields not listed keep their
                // old values; every label is built with the view model's resources, and null
                // periods give empty period labels or null offer labels.
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    offerPrice = result.offerPrice,
                    fullPrice = result.fullPrice,
                    periodLabel = result.basePeriod?.let { BillingPeriodLabels.perLabel(it, viewModel.resources) }.orEmpty(),
                    basePeriod = result.basePeriod,
                    comparePeriodLabel = result.comparePeriod?.let { BillingPeriodLabels.perLabel(it, viewModel.resources) }.orEmpty(),
                    summaryText = result.summaryText,
                    offerType = result.offerType,
                    discountPercent = result.discountPercent,
                    discountSuffixText = result.discountPercent?.let { PlanPricing.formatDiscountOffLabel(it) },
                    hasFreeTrial = result.hasFreeTrial,
                    trialPeriod = result.trialPeriod,
                    trialLabel = result.trialPeriod?.let {
                        BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(it, viewModel.resources), viewModel.resources)
                    },
                    offerDurationLabel = result.offerPeriod?.let { BillingPeriodLabels.durationLabel(it, viewModel.resources) },
                    offerPeriodLabel = result.offerPeriod?.let { BillingPeriodLabels.perLabel(it, viewModel.resources) },
                    offerPeriodFirstLabel = result.offerPeriod?.let { BillingPeriodLabels.firstLabel(it, viewModel.resources) },
                    isCtaEnabled = true,
                )
            }
        }
    }
}
