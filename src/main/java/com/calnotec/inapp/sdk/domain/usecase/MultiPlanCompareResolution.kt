/*
 * Pairs visible plan entries with an optional default product id.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.PlanIdEntry

data class MultiPlanCompareResolution(
    val visiblePlanEntries: List<PlanIdEntry>,
    val defaultSelectedProductId: String?
)
