/*
 * Collects the billing manager's product details flow into a PlanPriceCollector built from the
 * three callbacks, showOnEmpty and mode.
 */
package app.dashboard.pricing

import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails

suspend fun BillingManager.collectPlans(
    onPlanSelected: (List<ProductDetails>?) -> Unit,
    showOnEmpty: Boolean,
    onPlanLoaded: () -> Unit,
    onPlanMissing: () -> Unit,
    mode: Int
) {
    productDetailsList.collect(
        PlanPriceCollector(onPlanSelected, showOnEmpty, onPlanLoaded, onPlanMissing, mode)
    )
}
