/*
 * Runs one remove-ads popup pricing query and routes every emission through a
 * RemoveAdsPriceUpdater.
 */
package app.banner

import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class RemoveAdsPricingLoader(
    private val viewModel: RemoveAdsPopupViewModel,
    private val request: ProductIdsParam,
    private val planId: String,
    private val comparePlanId: String?
) {

    suspend fun load(scope: CoroutineScope) {
        // A fresh reference for each load, starting as an empty list, lets the updater carry the
        // resolved list across this query's emissions without sharing it with other loads.
        val subscriptionsRef = Ref.ObjectRef<List<SubscriptionInfo>>()
        subscriptionsRef.element = emptyList()
        viewModel.initBillingUseCase(request).collect(
            collector = RemoveAdsPriceUpdater(
                subscriptionsRef = subscriptionsRef,
                planId = planId,
                viewModel = viewModel,
                comparePlanId = comparePlanId,
            ),
        )
    }
}
