package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.paywall.PlanResolver

/**
 * Multi-plan compare: up to 3 non-blank entries from [PaywallScreenConfig.planIds], in config order,
 * plus a default selected product id (via [PlanResolver.resolveDefaultSelectedProductIdAllowing]).
 */
class PlanIdsResolver : PaywallStateResolver {
    override fun resolve(
        config: PaywallScreenConfig?,
        cachedProducts: List<SubscriptionInfo>,
    ): MultiPlanCompareResolution {
        // Blank ids are dropped before take(3), so a blank entry never uses up one of the three
        // slots.
        val ids = config?.planIds.orEmpty()
            .filterNot { it.id.isBlank() }
            .take(3)
        val idList = ids.map { it.id }
        val def = PlanResolver.resolveDefaultSelectedProductIdAllowing(
            planEntries = ids,
            allowedOrdered = idList,
        )
        return MultiPlanCompareResolution(ids, def)
    }
}
