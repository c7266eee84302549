/*
 * Sentinel, compared by identity, that AtomicLazy uses to mean no value has been stored yet.
 */
package app.primitives;

public final class UninitializedValue {
    public static final UninitializedValue UNINITIALIZED = new UninitializedValue();
}
