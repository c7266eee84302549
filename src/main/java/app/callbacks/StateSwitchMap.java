/*
 * Holds a lookup table with one slot per State constant, where only slot 1 is set to 1.
 */
package app.callbacks;

import app.listeners.State;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$dl$State;

    static {
        int[] ordinals = new int[State.values().length];
        try {
            State state = State.IDLE;
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$dl$State = ordinals;
    }
}
