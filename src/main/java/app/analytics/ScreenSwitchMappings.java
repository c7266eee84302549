/*
 * Maps HostScreen ordinals to case numbers at class initialization: ONBOARDING 1, SPLASH 2, MAIN
 * 3, any other slot 0. A constant absent at run time is skipped on its own.
 */
package app.analytics;

import paywall3.HostScreen;

/**
 * Ordinal lookup table for switches over [HostScreen].
 */
public abstract class ScreenSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] ordinals = new int[HostScreen.values().length];
        try {
            ordinals[HostScreen.ONBOARDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HostScreen.SPLASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HostScreen.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = ordinals;
    }
}
