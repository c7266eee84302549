/*
 * A null variant or plan order compares unequal to "grid", so both fall back to stacked.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.VariantConfig

object PlanOrder {
    /** Plan cards side by side when the variant's plan_order is "grid" (any case); else stacked. */
    fun isGridPlanOrder(variant: VariantConfig?): Boolean =
        variant?.planOrder.equals("grid", ignoreCase = true)
}
