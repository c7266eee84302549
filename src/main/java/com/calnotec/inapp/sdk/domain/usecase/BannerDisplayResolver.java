/*
 * Builds BannerDisplayData from an enabled flag, a VariantConfig, weekly and monthly
 * SubscriptionInfo, and whether the user is pro.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.data.model.BannerDisplayData;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

public interface BannerDisplayResolver {
    BannerDisplayData resolve(boolean enabled, VariantConfig variantConfig, SubscriptionInfo weekly, SubscriptionInfo monthly, boolean isPro);
}
