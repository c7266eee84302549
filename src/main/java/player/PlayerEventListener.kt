/*
 * Forwards player events to the owning ExoVideoPlayer's callbacks. An error calls onError. Both
 * reaching STATE_READY and rendering the first frame call onFirstFrame, so onFirstFrame can run
 * more than once.
 */
package player

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import player.PlayerCallbacks as PlaybackCallbacks

class PlayerEventListener(private val videoPlayer: ExoVideoPlayer) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            (videoPlayer.callbacks as PlaybackCallbacks).onFirstFrame()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        (videoPlayer.callbacks as PlaybackCallbacks).onError()
    }

    override fun onRenderedFirstFrame() {
        (videoPlayer.callbacks as PlaybackCallbacks).onFirstFrame()
    }
}
