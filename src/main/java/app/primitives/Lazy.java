/*
 * Read-only value contract implemented by AtomicLazy and ValueHolder.
 */
package app.primitives;

public interface Lazy {
    Object getValue();
}
