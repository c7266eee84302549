/*
 * One class serving two purchase callbacks, where the constructor overload fixes kind and so how
 * the shared captured and argument fields are read. The error form takes an offering id, onCancel
 * and onDismiss; the completion form takes an activity, a start time and onComplete.
 */
package com.calnotec.revenuecat.sdk;

import androidx.fragment.app.n0_2;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Purchase callback forwarded to {@link RevenueCatSDK}: kind 0 handles a purchase error,
 * kind 1 records a completed purchase.
 */
public final class PurchaseFlowCallback implements Function2 {
    public final int kind;
    public final Object captured;   // activity (n0_2) or onCancel (Function0)
    public final Object argument;   // offeringId (String) or analyticsStartTime (Long)
    public final Function1 handler; // onDismiss or onComplete

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            // The second argument is unboxed, so a null flag throws NullPointerException; the
            // casts hold only because each constructor sets kind together with matching field
            // types.
            case 0: return RevenueCatSDK.handlePurchaseError((Function0) captured, handler, (String) argument, (PurchasesError) p1, ((Boolean) p2).booleanValue());
            default: return RevenueCatSDK.recordPurchaseCompletion((n0_2) captured, (Long) argument, handler, (StoreTransaction) p1, (CustomerInfo) p2);
        }
    }

    public PurchaseFlowCallback(String offeringId, Function0 onCancel, Function1 onDismiss) {
        this.kind = 0;
        this.captured = onCancel;
        this.handler = onDismiss;
        this.argument = offeringId;
    }

    /**
     * The start time stays boxed, so a null value reaches recordPurchaseCompletion unchanged.
     */
    public PurchaseFlowCallback(n0_2 activity, Long analyticsStartTime, Function1 onComplete) {
        this.kind = 1;
        this.captured = activity;
        this.argument = analyticsStartTime;
        this.handler = onComplete;
    }
}
