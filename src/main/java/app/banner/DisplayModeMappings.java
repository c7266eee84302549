/*
 * Maps each DisplayMode ordinal to a switch case number from 1 to 4; an ordinal that gets no entry
 * stays 0.
 */
package app.banner;

import display.DisplayMode;

public abstract class DisplayModeMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DisplayMode.values().length];
        // Each entry has its own try, so a missing constant skips only that entry and the rest are
        // still filled.
        try {
            mapping[DisplayMode.Hide.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DisplayMode.None.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DisplayMode.OpenFullscreen.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DisplayMode.OpenPopup.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
