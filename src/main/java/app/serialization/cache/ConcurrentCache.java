/*
 * Wraps one ConcurrentHashMap, created per instance, for shared use across threads.
 */
package app.serialization.cache;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCache {
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
}
