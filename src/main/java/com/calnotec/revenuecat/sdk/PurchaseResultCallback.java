/*
 * Two-mode purchase result callback whose constructor overload sets kind and what captured holds:
 * a further Function1 in the error form, an activity in the success form. Both forms keep the
 * handler, package id and user id and forward them, with the two invocation arguments, to
 * RevenueCatSDK.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Purchase result callback forwarded to {@link RevenueCatSDK}: kind 0 reports a purchase
 * error, kind 1 handles a successful purchase.
 */
public final class PurchaseResultCallback implements Function2 {
    public final int kind;
    public final Object captured;   // callback (Function1) or activity (n0_2)
    public final Function1 handler;
    public final String packageId;
    public final String appUserId;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            // The Boolean second argument is unboxed, so null there throws; in the success branch
            // the arguments must be a StoreTransaction and a CustomerInfo.
            case 0: return RevenueCatSDK.reportPurchaseError(handler, packageId, (Function1) captured, appUserId, (PurchasesError) p1, ((Boolean) p2).booleanValue());
            default: return RevenueCatSDK.handlePurchaseSuccess((n0_2) captured, handler, packageId, appUserId, (StoreTransaction) p1, (CustomerInfo) p2);
        }
    }

    /**
     * Parameter order differs from the other constructor; handler and callback are both Function1,
     * so swapping them compiles but routes calls differently.
     */
    public PurchaseResultCallback(String packageId, String appUserId, Function1 handler, Function1 callback) {
        this.kind = 0;
        this.handler = handler;
        this.packageId = packageId;
        this.captured = callback;
        this.appUserId = appUserId;
    }

    public PurchaseResultCallback(n0_2 activity, Function1 handler, String packageId, String appUserId) {
        this.kind = 1;
        this.captured = activity;
        this.handler = handler;
        this.packageId = packageId;
        this.appUserId = appUserId;
    }
}
