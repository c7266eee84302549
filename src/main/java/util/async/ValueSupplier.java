/*
 * Functional interface that produces a value on demand; CacheFactory passes it into each
 * ItemBinding.
 */
package util.async;

@FunctionalInterface
public interface ValueSupplier {

  Object produce();
}
