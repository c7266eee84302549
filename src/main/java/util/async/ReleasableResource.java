/*
 * Holds a released flag and guards against use after release.
 */
package util.async;

public final class ReleasableResource {

  /**
   * Volatile, so a release set on one thread is seen by ensureNotReleased running on another.
   */
  public volatile boolean released;

  public final void ensureNotReleased() {
    if (this.released) {
      throw new IllegalStateException("Already released");
    }
  }
}
