/*
 * Process-wide store of requests keyed by request id. ConcurrentHashMap permits access from
 * several threads but rejects a null id or a null request with NullPointerException.
 */
package app.paywall3;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PaywallCache {
    public static final ConcurrentHashMap<String, Request> cache = new ConcurrentHashMap<>();

    public static Request get(String requestId) { return cache.get(requestId); }

    public static void put(String requestId, Request request) { cache.put(requestId, request); }

    public static void remove(String requestId) { cache.remove(requestId); }
}
