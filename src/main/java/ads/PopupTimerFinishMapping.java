/*
 * Builds, once at class initialisation, a table from TimerFinishAction ordinals to case numbers.
 * HideTimer gives 1, NoOp 2 and Dismiss 3; any other ordinal stays 0.
 */
package ads;

import app.analytics.TimerFinishAction;

/** Switch mapping for the TimerFinishAction constants. */
public abstract class PopupTimerFinishMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TimerFinishAction.values().length];
        // Each entry is guarded on its own, so a constant absent at run time leaves only its slot
        // at 0.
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
