/*
 * Wraps a single FullscreenListener in a final field, with no other behaviour.
 */
package fullscreen;

public final class ListenerHolder {
    public final FullscreenListener listener;

    public ListenerHolder(FullscreenListener fullscreenListener) {
        this.listener = fullscreenListener;
    }
}
