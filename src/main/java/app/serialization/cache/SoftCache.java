/*
 * Holds one volatile SoftReference, so each write is visible to other threads.
 */
package app.serialization.cache;

import java.lang.ref.SoftReference;

public final class SoftCache {
    public volatile SoftReference reference;
}
