/*
 * Captures purchase arguments when built and, once invoked with an offering and the full offerings
 * set, passes them all to RevenueCatSDK.purchaseFromOfferingsOrCancel. Unlike OfferingsHandler, it
 * carries a no-argument result callback plus a separate one-argument dismiss callback.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Forwards the resolved offering, together with the captured purchase arguments and the
 * result and dismiss callbacks, to {@link RevenueCatSDK}.
 */
public final class OfferingPaywallHandler implements Function2 {
    public final Function1 purchaseHandler;
    public final String offeringId;
    public final String packageId;
    public final String appUserId;
    public final n0_2 activity;
    public final Function0 onResult;
    public final Function1 onDismiss;

    public OfferingPaywallHandler(n0_2 activity, String offeringId, String packageId, String appUserId, Function1 purchaseHandler, Function0 onResult, Function1 onDismiss) {
        this.purchaseHandler = purchaseHandler;
        this.offeringId = offeringId;
        this.packageId = packageId;
        this.appUserId = appUserId;
        this.activity = activity;
        this.onResult = onResult;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object offering, Object offerings) {
        return RevenueCatSDK.purchaseFromOfferingsOrCancel(purchaseHandler, offeringId, packageId, appUserId, activity, onResult, onDismiss, (Offering) offering, (Offerings) offerings);
    }
}
