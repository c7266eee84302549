package app.player.control;

/** Boolean outcome callback. */
public interface BooleanCallback {
    /**
     * Reports a single success or failure.
     */
    void onResult(boolean ok);
}
