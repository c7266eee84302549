/*
 * Receives playback state changes and progress in milliseconds.
 */
package app.player.control;

public interface PlaybackCallback {
    void onPlay();
    void onPause();
    void onStop();
    void onComplete();

    void onProgress(long currentMs, long durationMs);
}
