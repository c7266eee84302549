/*
 * Maps TimeFormat ordinals to case numbers at class initialization: HOUR_MIN_SEC 1, MIN_SEC 2, any
 * other slot 0. A missing constant is skipped.
 */
package app.analytics;

/**
 * Ordinal lookup table for switches over [TimeFormat].
 */
public abstract class TimeFormatSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] ordinals = new int[TimeFormat.values().length];
        try {
            ordinals[TimeFormat.HOUR_MIN_SEC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TimeFormat.MIN_SEC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = ordinals;
    }
}
