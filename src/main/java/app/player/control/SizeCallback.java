/*
 * Receives the new width and height when a size changes.
 */
package app.player.control;

public interface SizeCallback {
    void onSizeChanged(int width, int height);
}
