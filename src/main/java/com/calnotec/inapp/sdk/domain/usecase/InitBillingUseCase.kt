package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import app.paywall.QueryState
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import repository.BillingApi

class InitBillingUseCase(
    private val subscriptionRepository: BillingApi,
    private val getPremiumStatusUseCase: GetPremiumStatusUseCase
) : SuspendUseCase<ProductIdsParam, Flow<QueryState<List<SubscriptionInfo>>>> {
    /**
     * A cold flow: billing initialisation starts only when the returned flow is collected, and
     * again for each collector.
     */
    override suspend operator fun invoke(request: ProductIdsParam): Flow<QueryState<List<SubscriptionInfo>>> = flow {
        subscriptionRepository.initBilling(request).collect { result ->
                emit(result)
                // Once the catalog is in, the owned purchases are read (TransformingFlowCollector's
                // step), which stores the ownership; a failing lookup reads as not premium.
                if (result is QueryState.Success<*>) getPremiumStatusUseCase(Unit).catch { }.collect { }
        }
    }

}
