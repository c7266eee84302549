/*
 * Builds two static tables, filled once at class initialization, that turn enum ordinals into case
 * numbers: one for ActionType, one for HostScreen. Each array has one slot per enum value. Listed
 * constants get 1 upward in listed order, and unlisted slots stay 0.
 */
package app.analytics;

import model.ActionType;
import paywall3.HostScreen;

/**
 * Ordinal lookup tables for switches over [ActionType] and [HostScreen].
 */
public abstract class ActionSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] actionOrdinals = new int[ActionType.values().length];
        // A separate try per constant means one that is missing at run time leaves its slot 0
        // without stopping the remaining assignments.
        try {
            actionOrdinals[ActionType.WATCH_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionOrdinals[ActionType.PAYWALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionOrdinals[ActionType.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionOrdinals[ActionType.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = actionOrdinals;
        int[] screenOrdinals = new int[HostScreen.values().length];
        try {
            screenOrdinals[HostScreen.ONBOARDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screenOrdinals[HostScreen.SPLASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            screenOrdinals[HostScreen.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = screenOrdinals;
    }
}
