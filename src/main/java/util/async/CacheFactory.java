/*
 * Builds an ItemBinding from a CapacityLimit of the given size, the value supplier and one shared
 * ContextKey, which is used as the sizer for every binding.
 */
package util.async;

import app.coroutines2.ContextKey;

import app.pool.ItemBinding;

import limits.CapacityLimit;

public abstract class CacheFactory {

    public static final ContextKey sizer = new ContextKey(3);

    public static ItemBinding create(int size, ValueSupplier supplier) {
        return new ItemBinding(new CapacityLimit(size), supplier, sizer);
    }
}
