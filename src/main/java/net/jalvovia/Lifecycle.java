/*
 * Minimal contract for something that reports whether it is running and can be shut down.
 */
package net.jalvovia;

public interface Lifecycle {

  boolean isRunning();

  void shutdown();
}
