/*
 * Maps PopupAction ordinals to case numbers at class initialization: OpenFullscreen 1, OpenPopup
 * 2, other slots 0. A constant missing at run time is skipped.
 */
package app.analytics;

/**
 * Ordinal lookup table for switches over [PopupAction].
 */
public abstract class PopupActionSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] ordinals = new int[PopupAction.values().length];
        try {
            ordinals[PopupAction.OpenFullscreen.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PopupAction.OpenPopup.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = ordinals;
    }
}
