/*
 * Functional interface that hands out a ReleasableResource on each call to acquire.
 */
package util.async;

@FunctionalInterface
public interface ReleasableProvider {

  ReleasableResource acquire();
}
