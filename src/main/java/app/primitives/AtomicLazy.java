/*
 * Lazy value that is computed through its initializer and published with a compare-and-set on
 * field b. Any value other than the UNINITIALIZED sentinel is returned at once.
 */
package app.primitives;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class AtomicLazy implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER;
    public volatile Function0 initializer;
    // Looked up by name through VALUE_UPDATER
    public volatile Object b;

    static {
        VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "b");
    }

    @Override
    public final Object getValue() {
        Object current = this.b;
        UninitializedValue uninitialized = UninitializedValue.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        // Concurrent callers may each run the initializer, but only the first compare-and-set
        // stores its result. A caller that loses loops while the field is still uninitialized and
        // then returns the winner's value from this.b. Clearing the initializer after a win lets
        // it be garbage-collected.
        Function0 function0 = this.initializer;
        if (function0 != null) {
            Object computed = function0.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            do {
                if (updater.compareAndSet(this, uninitialized, computed)) {
                    this.initializer = null;
                    return computed;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.b;
    }

    @Override
    public final String toString() {
        return this.b != UninitializedValue.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
