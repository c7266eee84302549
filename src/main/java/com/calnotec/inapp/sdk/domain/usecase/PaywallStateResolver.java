/*
 * Turns a PaywallScreenConfig and the available subscriptions into a MultiPlanCompareResolution.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

import java.util.List;

public interface PaywallStateResolver {
    MultiPlanCompareResolution resolve(PaywallScreenConfig paywallScreenConfig, List<SubscriptionInfo> subscriptions);
}
