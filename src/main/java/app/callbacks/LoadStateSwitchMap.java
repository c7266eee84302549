package app.callbacks;

import app.listeners.LoadState;

// Maps LoadState ordinals to the case numbers used when switching over a state.
public abstract class LoadStateSwitchMap {
    /**
     * Indexed by LoadState ordinal; unmapped states hold 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$listeners$LoadState;

    static {
        int[] map = new int[LoadState.values().length];
        try {
            // The catch keeps class loading alive if IDLE is absent from LoadState at runtime.
            map[LoadState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$listeners$LoadState = map;
    }
}
