/*
 * Loads the subscription list in two stages. Cached subscriptions are read first on the cache
 * dispatcher and published right away. Then billing is initialised with product ids merged from
 * config, and its emissions are collected until the flow ends.
 */
package app.banner

import app.paywall.QueryState
import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

private suspend fun BillingViewModel.loadSubscriptions() {
        val cached = withContext(cacheReadDispatcher) {
            stores.fetchCachedList().subscriptionsOnly()
        }
        // An empty cache leaves the state as it was, rather than publishing an empty success.
        if (cached.isNotEmpty()) {
            _subscriptionInfoList.value = QueryState.Success(cached)
        }
        val (monthly, yearly) = mergedProductIdsFromConfig()
        // Each emission triggers purchaseCompleted before SubscriptionStateCollector receives it.
        initBillingUseCase(
            ProductIdsParam(monthlyProductIds = monthly, yearlyProductIds = yearly),
        ).onEach { it.purchaseCompleted() }
            .collect(SubscriptionStateCollector(this))
    }
