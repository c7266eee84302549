/*
 * SuspendHandler that also exposes a list of cached SubscriptionInfo, read without suspending,
 * next to its suspending invoke.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

import continuation.Continuation2;

import java.util.List;

public interface CachedSubscriptionsHandler extends SuspendHandler {
    List<SubscriptionInfo> getCachedList();

    @Override // com.calnotec.inapp.sdk.domain.usecase.SuspendHandler
    Object invoke(Object input, Continuation2 continuation);
}
