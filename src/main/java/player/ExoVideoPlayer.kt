/*
 * Wraps one ExoPlayer that plays a single media URI muted and looping on the given TextureView,
 * starting as soon as it is prepared. PlayerEventListener forwards player events to the callbacks.
 * release detaches that listener before freeing the player.
 */
package player

import android.content.Context
import android.net.Uri
import android.view.TextureView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class ExoVideoPlayer(
    context: Context,
    textureView: TextureView,
    mediaUri: Uri,
    val callbacks: PlayerCallbacks,
) : VideoPlayerController {
    private val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(context).build().apply {
            setVideoTextureView(textureView)
            // Fills the view and crops any overflow instead of letterboxing.
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            setMediaItem(MediaItem.fromUri(mediaUri))
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }

    private val eventListener = PlayerEventListener(this)

    init {
        exoPlayer.addListener(eventListener)
        exoPlayer.playWhenReady = true
        // The listener is attached before prepare, so the first ready state reaches the callbacks.
        exoPlayer.prepare()
    }

    override var playWhenReady: Boolean
        get() = exoPlayer.playWhenReady
        set(value) {
            exoPlayer.playWhenReady = value
        }

    override fun release() {
        exoPlayer.removeListener(eventListener)
        exoPlayer.release()
    }
}
