/*
 * Builds, once at class initialisation, a table from TimerFinishAction ordinals to case numbers.
 * HideTimer gives 1, NoOp 2 and Dismiss 3; unfilled ordinals stay 0.
 */
package ads;

import app.analytics.TimerFinishAction;

/** Switch mapping for the TimerFinishAction constants. */
public abstract class TimerFinishMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TimerFinishAction.values().length];
        // Guarding each entry separately means a constant missing at run time leaves only its own
        // slot at 0.
        try {
            mapping[TimerFinishAction.HideTimer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TimerFinishAction.NoOp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TimerFinishAction.Dismiss.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
