/*
 * Chooses between two RevenueCatSDK delivery routines by kind, giving the chosen one the captured
 * handler and the offering pair it is invoked with.
 */
package com.calnotec.revenuecat.sdk;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import kotlin.jvm.functions.Function1;
import functions.Function2;

/**
 * Delivers a resolved offering to {@code handler}: kind 0 as offering packages, other kinds
 * as coin packs.
 */
public final class OfferingsAction implements Function2 {
    public final int kind;
    public final Function1 handler;

    @Override
    public final Object invoke(Object offering, Object offerings) {
        // Only 0 selects offering packages; every other value, negatives included, selects coin
        // packs. Either routine's result is returned unchanged.
        switch (kind) {
            case 0:
                return RevenueCatSDK.deliverOfferingPackages(handler, (Offering) offering, (Offerings) offerings);
            default:
                return RevenueCatSDK.deliverCoinPacks(handler, (Offering) offering, (Offerings) offerings);
        }
    }

    public OfferingsAction(int kind, Function1 handler) {
        this.kind = kind;
        this.handler = handler;
    }
}
