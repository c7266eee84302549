/*
 * Single-constant enum of revocation causes, with getEntries returning the constant list built
 * once at class initialization.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PremiumRevokeReason {

    SUBSCRIPTION_EXPIRED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
