/*
 * Closure holding an activity, offering, package and user identifiers, a purchase handler and a
 * one-argument result callback; invoking it with an offering and the offerings set forwards
 * everything to RevenueCatSDK.purchaseFromOfferings and returns its result.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Forwards the resolved offering, together with the captured purchase arguments, to
 * {@link RevenueCatSDK}.
 */
public final class OfferingsHandler implements Function2 {
    public final Function1 purchaseHandler;
    public final String offeringId;
    public final String packageId;
    public final String appUserId;
    public final n0_2 activity;
    public final Function1 onResult;

    public OfferingsHandler(n0_2 activity, String offeringId, String packageId, String appUserId, Function1 purchaseHandler, Function1 onResult) {
        this.purchaseHandler = purchaseHandler;
        this.offeringId = offeringId;
        this.packageId = packageId;
        this.appUserId = appUserId;
        this.activity = activity;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object offering, Object offerings) {
        return RevenueCatSDK.purchaseFromOfferings(purchaseHandler, offeringId, packageId, appUserId, activity, onResult, (Offering) offering, (Offerings) offerings);
    }
}
