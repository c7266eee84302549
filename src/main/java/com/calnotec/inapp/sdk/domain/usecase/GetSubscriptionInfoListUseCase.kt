/*
 * Serves the product list straight from the config repository with no copy held here, so both
 * members reflect whatever the last product query stored.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import repository.ConfigRepository

/**
 * The queried products as the config repository keeps them (BillingRepository stores each product
 * query's result there); the SDK's Koin module builds it for [CachedSubscriptionsHandler].
 */
class GetSubscriptionInfoListUseCase(
    private val repository: ConfigRepository
) : CachedSubscriptionsHandler {
    /**
     * Read from the repository again on each access.
     */
    override val cachedList: List<SubscriptionInfo>
        get() = repository.getSubscriptionInfoList()

    /**
     * flowOf emits the one list captured when invoke runs and then completes, so products stored
     * later do not reach this collector.
     */
    override suspend fun invoke(request: Unit): Flow<List<SubscriptionInfo>> =
        flowOf(repository.getSubscriptionInfoList())
}
