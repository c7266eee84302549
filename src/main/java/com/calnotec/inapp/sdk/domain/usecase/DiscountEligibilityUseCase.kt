/*
 * Decides whether a plan qualifies for a discount by fetching live product details for the plan
 * and an optional compare plan, within a time limit. The ids are split into in-app and
 * subscription lists by ProductTypes.isInAppLike. queryLive collects the billing flow from
 * initBillingUseCase and keeps the data from the last Success it sees. If live data arrives,
 * OfferEligibilityChecker compares the two products. If no data arrives, ProductInfoRegistry's
 * cached answer is used instead.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.withTimeoutOrNull
import app.paywall.OfferEligibilityChecker
import app.paywall.ProductInfoRegistry
import app.paywall.ProductTypes
import app.paywall.QueryState
import app.premium.ProductIdsParam
import timber.log.Timber

class DiscountEligibilityUseCase(
    private val initBillingUseCase: SuspendActionAlias,
    private val timeoutMillis: Long = 4_000L,
) : SuspendStringPairUseCase {

    override suspend operator fun invoke(planId: String, comparePlanId: String?): Boolean {
        val ids = buildList {
            add(planId)
            // A null or blank compare id is dropped, so a query for a single plan carries one id.
            if (!comparePlanId.isNullOrBlank()) add(comparePlanId)
        }
        val (inAppIds, subsIds) = ids.partition { ProductTypes.isInAppLike(it) }
        val types = ProductIdsParam(
            subscriptionIds = subsIds,
            inAppIds = inAppIds,
        )

        // Null here means either the timeout ran out (4000 ms by default) or the flow completed
        // without any Success.
        val products: List<SubscriptionInfo>? = withTimeoutOrNull(timeoutMillis) {
            queryLive(types)
        }

        if (products == null) {
            Timber.tag("DiscountEligibility").i(
                "invoke(%s, compareId=%s): live query timed out/failed — falling back to cache",
                planId, comparePlanId,
            )
            return ProductInfoRegistry.hasDiscountFor(planId, comparePlanId)
        }

        val discounted = products.find { it.productId == planId }
        // A plan that is missing from a live result counts as ineligible; only a null result falls
        // back to the cache.
        if (discounted == null) {
            Timber.tag("DiscountEligibility").i(
                "invoke(%s, compareId=%s): planId not returned by Play Billing — ineligible",
                planId, comparePlanId,
            )
            return false
        }
        // compare stays null when there is no compare id or the live result lacks it, and is
        // passed to compute as null.
        val compare = comparePlanId?.let { id -> products.find { it.productId == id } }
        val outcome = OfferEligibilityChecker.compute(discounted, compare)
        Timber.tag("DiscountEligibility").d(
            "invoke(%s, compareId=%s): live price=%.2f %s compare=%s → %s (%s)",
            planId, comparePlanId ?: "none",
            discounted.numericPrice, discounted.currencyCode,
            compare?.let { "%.2f %s".format(it.numericPrice, it.currencyCode) } ?: "none",
            outcome.eligible, outcome.reason,
        )
        return outcome.eligible
    }

    // Collects the live query; null when it never delivered data.
    private suspend fun queryLive(types: ProductIdsParam): List<SubscriptionInfo>? {
        var result: List<SubscriptionInfo>? = null
        // collect returns only when the flow completes. A later Success overwrites an earlier one,
        // and an Error leaves result as it was.
        initBillingUseCase(types).collect { state ->
            when (state) {
                is QueryState.Loading -> Unit
                is QueryState.Success -> result = state.data
                is QueryState.Error -> {
                    Timber.tag("DiscountEligibility").i("queryLive failed: %s", state.message)
                }
            }
        }
        return result
    }
}
