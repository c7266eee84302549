/*
 * Three banner variants; getEntries returns a list of them in declaration order, built once.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum BannerKind {

    DISCOUNT,
    PRO_CARD,
    REMOVE_AD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
