package app.paywall3;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared map usable from several threads without external locking.
 */
public abstract class PaywallCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
