/*
 * Watches the fragment's subscription info flow and, for each update, resolves a product list,
 * picks the selected product and binds the screen from that product's details. collectLatest
 * cancels work on an older update when a newer one arrives. Updates are ignored while the fragment
 * is not added or its binding is null. If no list can be resolved, the skeleton is shown instead.
 */
package app.paywall4

import app.paywall.SubscriptionResolver
import app.resources.BelsaRen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Keeps the selected product in sync with pricing before binding.
 */
internal class PlanSelectionLauncher(
    private val fragment: FreeTrialPaywallFragment,
    private val plan: BelsaRen
) {

    suspend fun invoke(scope: CoroutineScope) {
        fragment.subscriptionViewModel().subscriptionInfoList.collectLatest { state ->
            if (!fragment.isAdded || fragment._binding == null) return@collectLatest
            val base = SubscriptionResolver.resolveList(state, fragment.latestSubs) ?: run {
                fragment.showSkeleton()
                return@collectLatest
            }

            fragment.onSubscriptionsResolved(base)

            val selected = fragment.singlePlanTrialViewModel
                .resolve(fragment.paywallScreenConfig, base)
                .productId
            // The selection changes only when the resolver returns a non-null ID that differs from
            // the current one; a null keeps the earlier selection.
            if (selected != null && selected != fragment.selectedProductId()) {
                fragment.setSelectedProductId(selected)
            }

            val selectedId = fragment.selectedProductId() ?: return@collectLatest
            // If the selected ID is not among the resolved products, this update binds nothing.
            val details = base.firstOrNull { it.productId == selectedId } ?: return@collectLatest

            fragment.bindScreenFromProduct(plan, details)
        }
    }
}
