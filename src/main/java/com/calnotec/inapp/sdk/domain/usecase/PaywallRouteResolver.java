/*
 * Turns a PaywallScreenConfig and the available subscriptions into a SinglePlanTrialResolution.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

import java.util.List;

public interface PaywallRouteResolver {
    SinglePlanTrialResolution resolve(PaywallScreenConfig paywallScreenConfig, List<SubscriptionInfo> subscriptions);
}
