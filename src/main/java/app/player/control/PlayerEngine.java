package app.player.control;

import android.graphics.SurfaceTexture;

import nc.b_2;

/**
 * Unified player surface. Data sources are passed as a player source descriptor.
 */
public interface PlayerEngine {

    /** Controller this engine attaches to. */
    PlayerController getPlayerView();

    boolean isPrepared();
    boolean isPlaying();
    boolean isBuffering();

    long getCurrentPosition();
    long getBufferedPosition();
    long getDuration();
    int getVideoWidth();
    int getVideoHeight();

    b_2 getMediaInfo();

    // Lifecycle
    void prepare();
    void play();
    void pause();
    void stop();
    void release();

    // Source + surface
    boolean setDataSource(com.bykv.vk.openvk.oJ.oJ.oJ.tB.c_2 source);

    /**
     * The tag goes along with the looping flag.
     */
    void setLooping(boolean loop, String tag);

    void setSurface(SurfaceTexture surface);

    /**
     * The result reports whether the volume was applied.
     */
    boolean setVolume(float volume);

    void seekTo(long positionMillis);

    // Listener wiring
    void setProgressListener(ProgressCallback callback);
}
