/*
 * Builds a static table, filled once at class initialization, that maps each BillingPeriod ordinal
 * to a case number from 1 to 9 in listed order, for example ANNUAL to 1 and UNKNOWN to 9.
 */
package app.analytics;

import model.BillingPeriod;

/**
 * Ordinal lookup table for switches over [BillingPeriod].
 */
public abstract class BillingPeriodSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] ordinals = new int[BillingPeriod.values().length];
        // Each assignment is guarded separately, so a constant absent at run time leaves its slot
        // at the array default 0 and the other eight entries are still set.
        try {
            ordinals[BillingPeriod.ANNUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.BI_WEEKLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.QUARTERLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.SEMI_ANNUAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.OTHER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.LIFETIME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BillingPeriod.UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = ordinals;
    }
}
