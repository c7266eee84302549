/*
 * Computes a BannerPriceResult from the weekly and monthly SubscriptionInfo.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.data.model.BannerPriceResult;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

public interface BannerPriceResolver {
    BannerPriceResult resolve(SubscriptionInfo weekly, SubscriptionInfo monthly);
}
