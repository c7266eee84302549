/*
 * Declares the suspend use-case contracts the SDK binds. Two aliases give existing interfaces the
 * names its other code uses, and two interfaces cover the plan discount check and the product
 * list.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.flow.Flow

// The SDK's suspend use-case types. The Java interfaces of the same names in this package
// (SuspendActionAlias, ReadableSuspendHandler, SuspendStringPairUseCase,
// CachedSubscriptionsHandler) are their compiled form, with the continuation as a plain
// parameter; the Kotlin declarations here are the ones built.

/** Starts billing for a set of product ids and streams the product query (as [InitBillingUseCase]). */
typealias SuspendActionAlias = InitBillingUseCase

/** Streams the user's premium status (as [GetPremiumStatusUseCase]). */
typealias ReadableSuspendHandler = GetPremiumStatusUseCase

/** Whether [invoke]'s plan is priced as a discount, against its comparison plan when given. */
interface SuspendStringPairUseCase {
    /**
     * comparePlanId may be null, in which case the plan is judged without a comparison plan.
     */
    suspend operator fun invoke(planId: String, comparePlanId: String?): Boolean
}

/** The queried products: [cachedList] as last loaded, [invoke] streams them as they load. */
interface CachedSubscriptionsHandler {
    val cachedList: List<SubscriptionInfo>

    /**
     * The Unit default lets callers write invoke() with no argument. Overrides, such as the one in
     * GetSubscriptionInfoListUseCase, cannot restate a default, because Kotlin forbids defaults on
     * overriding functions.
     */
    suspend operator fun invoke(request: Unit = Unit): Flow<List<SubscriptionInfo>>
}
