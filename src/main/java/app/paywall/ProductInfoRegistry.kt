package app.paywall

import app.belsaren.wiring.BelsaRen
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.usecase.CachedSubscriptionsHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

object ProductInfoRegistry {

    /** Returns cached [SubscriptionInfo] for [purchaseToken], or `null` if not yet loaded. */
    fun findInfo(purchaseToken: String?): SubscriptionInfo? {
        if (purchaseToken.isNullOrBlank()) return null
        // Any failure resolving the handler yields an empty list, so lookups return null instead
        // of throwing.
        val cachedList = runCatching {
            val matcher = BelsaRen.koin.get<CachedSubscriptionsHandler>()
            matcher.cachedList
        }.getOrDefault(emptyList())
        // Matches on productId, so the argument must be a product id; the first match wins.
        return cachedList
            .firstOrNull { it.productId == purchaseToken }
    }

    /**
     * Returns whether [purchaseToken] is eligible for a discount as decided by
     * [OfferEligibilityChecker], optionally compared against [productId].
     * Returns true when either product is not cached yet.
     */
    fun hasDiscountFor(purchaseToken: String?, productId: String? = null): Boolean {
        val info = findInfo(purchaseToken)

        if (info == null) {
            Timber.d(
                "BillingCatalog.hasDiscountFor(%s): NOT CACHED → true (cold-start optimistic)",
                purchaseToken,
            )
            // Cold start is optimistic: a product not cached yet counts as eligible, so callers
            // may show a discount before it can be priced.
            return true
        }

        if (productId.isNullOrBlank()) {
            // With no comparison id, eligibility is judged from this product alone.
            val result = OfferEligibilityChecker.compute(info, monthlyInfo = null)
            Timber.d(
                "BillingCatalog.hasDiscountFor(%s): price=%s %s compareId=none → %s (%s)",
                purchaseToken,
                info.formattedPrice,
                info.currencyCode,
                result.eligible,
                result.reason,
            )
            return result.eligible
        }

        val secondInfo = findInfo(productId)

        if (secondInfo == null) {
            Timber.d(
                "BillingCatalog.hasDiscountFor(%s): compareId=%s NOT CACHED → true (cold-start optimistic)",
                purchaseToken,
                productId,
            )
            // The same optimistic rule applies when only the comparison product is missing from
            // the cache.
            return true
        }

        // Both products are cached here, so the result compares their prices directly.
        val result = OfferEligibilityChecker.compute(info, secondInfo)
        Timber.d(
            "BillingCatalog.hasDiscountFor(%s): price=%.2f %s vs compareId=%s price=%.2f %s → %s (%s)",
            purchaseToken,
            info.numericPrice,
            info.currencyCode,
            productId,
            secondInfo.numericPrice,
            secondInfo.currencyCode,
            result.eligible,
            result.reason,
        )
        return result.eligible
    }

    /**
     * Waits until the billing catalog holds [planId] (and [comparePlanId] when given), so a popup
     * opened next shows its prices; gives up after [PREFETCH_TIMEOUT_MS].
     */
    suspend fun prefetchPlans(planId: String, comparePlanId: String?) {
        withTimeoutOrNull(PREFETCH_TIMEOUT_MS) {
            while (findInfo(planId) == null || (!comparePlanId.isNullOrBlank() && findInfo(comparePlanId) == null)) {
                delay(100)
            }
        }
    }

    private const val PREFETCH_TIMEOUT_MS = 3000L
}
