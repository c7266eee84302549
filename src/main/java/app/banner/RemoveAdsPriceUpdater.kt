/*
 * Maps every billing query state, not only Success, onto the remove-ads popup state, and keeps the
 * last resolved subscription list in the caller's shared reference between emissions.
 */
package app.banner

import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class RemoveAdsPriceUpdater(
    private val subscriptionsRef: Ref.ObjectRef<List<SubscriptionInfo>>,
    private val planId: String,
    private val viewModel: RemoveAdsPopupViewModel,
    private val comparePlanId: String?
) : FlowCollector<QueryState<List<SubscriptionInfo>>> {
    override suspend fun emit(value: QueryState<List<SubscriptionInfo>>) {
        val subs = SubscriptionResolver.resolveList(value, subscriptionsRef.element)
            ?: return
        subscriptionsRef.element = subs

        val selected = subs.firstOrNull { it.productId == planId }
        // Only a Success without the plan signals noOffer; in other states a missing plan still
        // updates the state below, with null prices and a disabled CTA.
        if (selected == null && value is QueryState.Success) {
            Timber.tag("RemoveAdsPopupVM")
            Timber.w("observePricing: planId='%s' absent from terminal catalog fetch — signalling noOffer", planId)
            viewModel._uiState.value = viewModel._uiState.value.copy(noOfferPlanId = planId)
            return
        }

        val compare = comparePlanId?.let { id -> subs.firstOrNull { it.productId == id } }

        // The discount needs both plans to be present; otherwise discountPercent is cleared to
        // null.
        val discountPct = if (selected != null && compare != null) {
            app.analytics.PlanPricing.computeDiscountPercent(selected, compare)
        } else {
            null
        }

        // currentPrice is null whenever the plan is missing, which is also exactly when the CTA is
        // disabled.
        viewModel._uiState.value = viewModel._uiState.value.copy(
            currentPrice    = selected?.formattedPrice,
            comparePrice    = compare?.formattedPrice,
            discountPercent = discountPct,
            isCtaEnabled    = selected != null,
        )
    }
}
