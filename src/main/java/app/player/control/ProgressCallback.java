/*
 * Receives position, buffering, duration and seek updates, plus a start signal, from a
 * PlayerEngine.
 */
package app.player.control;

/** Listener for playback progress updates. */
public interface ProgressCallback {
    void onProgress(long positionMillis, int bufferedPercent);

    void onDuration(long durationMillis, long totalLength);

    void onSeekTo(long positionMillis, int seekPosition);

    void onStart();
}
