/*
 * Three offer kinds, with their entries list built once when the class loads and then returned by
 * getEntries.
 */
package com.calnotec.inapp.sdk.data.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum OfferType {

    INTRODUCTORY,

    COMPARISON,

    NONE;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        EnumEntries enumEntries;
        OfferType[] values = values();
        enumEntries = EnumEntriesKt.enumEntries(values);
        $ENTRIES = enumEntries;
    }
}
