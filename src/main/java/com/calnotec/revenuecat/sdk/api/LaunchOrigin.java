/*
 * Three launch origins; getEntries exposes them in declaration order through a list built once at
 * class load.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LaunchOrigin {

    MAIN_SURFACE,
    EXIT_DISCOUNT_SCREEN,
    STANDALONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
