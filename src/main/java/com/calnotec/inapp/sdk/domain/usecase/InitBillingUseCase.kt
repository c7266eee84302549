package com.calnotec.inapp.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.premium.ProductIdsParam
import repository.BillingApi

class InitBillingUseCase(
    private val subscriptionRepository: BillingApi,
    private val getPremiumStatusUseCase: GetPremiumStatusUseCase
) : SuspendUseCase<ProductIdsParam, Flow<*>> {
    /**
     * A cold flow: billing initialisation starts only when the returned flow is collected, and
     * again for each collector.
     */
    override suspend operator fun invoke(request: ProductIdsParam): Flow<*> = flow {
        subscriptionRepository.initBilling(request).collect { result ->
                emit(result)
        }
    }

}
