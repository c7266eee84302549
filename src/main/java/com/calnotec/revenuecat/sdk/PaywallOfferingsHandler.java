/*
 * Same forwarding pattern without an activity: the captured identifiers, purchase handler and
 * result callback go, together with the offering pair, to RevenueCatSDK.deliverPaywallOfferings.
 */
package com.calnotec.revenuecat.sdk;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Forwards the resolved offering, together with the captured paywall arguments, to
 * {@link RevenueCatSDK}.
 */
public final class PaywallOfferingsHandler implements Function2 {
    public final Function1 purchaseHandler;
    public final String offeringId;
    public final String packageId;
    public final String appUserId;
    public final Function1 onResult;

    public PaywallOfferingsHandler(String offeringId, String packageId, String appUserId, Function1 purchaseHandler, Function1 onResult) {
        this.purchaseHandler = purchaseHandler;
        this.offeringId = offeringId;
        this.packageId = packageId;
        this.appUserId = appUserId;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object offering, Object offerings) {
        return RevenueCatSDK.deliverPaywallOfferings(purchaseHandler, offeringId, packageId, appUserId, onResult, (Offering) offering, (Offerings) offerings);
    }
}
