package com.calnotec.inapp.sdk.domain.usecase

import app.analytics.PlanPricing
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.paywall.PlanKind

/**
 * Single-plan layout: choose the default product id among [PaywallScreenConfig.planIds]
 * (annual first, else first id) and, for an annual pick, whether it is among [cachedProducts].
 */
class DefaultPlanSelector : PaywallRouteResolver {
    override fun resolve(
        config: PaywallScreenConfig?,
        cachedProducts: List<SubscriptionInfo>,
    ): SinglePlanTrialResolution {
        // Blank ids are dropped so that neither the annual search nor the fallback can pick one.
        val ids = config?.planIds.orEmpty().mapNotNull { it.id.takeIf { s -> !s.isBlank() } }
        if (ids.isEmpty()) {
            return SinglePlanTrialResolution(null, resolvedByRealPeriod = false, usedListOrderFallback = false)
        }
        val annualId = ids.firstOrNull { id ->
            PlanPricing.resolvePlanKindForDisplay(id, cachedProducts) == PlanKind.ANNUAL
        }
        // With no annual plan the first id in config order is chosen and usedListOrderFallback is
        // true.
        val chosen = annualId ?: ids.first()
        // A trial is reported only for an annual pick that is present in the cached products; a
        // fallback pick never has one.
        val trial = annualId != null && cachedProducts.any { it.productId == chosen }
        return SinglePlanTrialResolution(
            productId = chosen,
            resolvedByRealPeriod = trial,
            usedListOrderFallback = annualId == null,
        )
    }
}
