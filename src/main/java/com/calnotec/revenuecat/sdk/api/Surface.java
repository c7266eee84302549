/*
 * Five surfaces, each carrying a lowercase snake_case routing key fixed at construction.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Surface {
    MAIN("main"),
    ONBOARDING("onboarding"),
    SPLASH("splash"),
    REMOVE_ADS("remove_ads"),
    DISCOUNT_SCREEN("discount_screen");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Returned by getRoutingKey; for example DISCOUNT_SCREEN yields discount_screen, and every key
     * differs from name() only in letter case.
     */
    private final String routingKey;

    Surface(String routingKey) {
        this.routingKey = routingKey;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getRoutingKey() {
        return routingKey;
    }
}
