/*
 * Fills a table indexed by ConnectionState ordinal: CONNECTED gives 1, DISCONNECTED 2, CONNECTING
 * 3, and any other constant 0.
 */
package app.billing;

/**
 * Maps {@link ConnectionState} constants to switch indices.
 */
public abstract class ConnectionStateMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ConnectionState.values().length];
        // A constant absent at run time throws NoSuchFieldError here; the error is swallowed, so
        // that slot stays 0.
        try {
            mapping[ConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionState.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionState.CONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
