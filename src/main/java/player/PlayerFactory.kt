/*
 * Builds an ExoVideoPlayer and returns null instead of throwing if construction fails, so callers
 * must handle a missing player.
 */
package player

import android.content.Context
import android.net.Uri
import android.view.TextureView

object PlayerFactory {
    fun create(
        context: Context,
        textureView: TextureView,
        mediaUri: Uri,
        callbacks: PlayerCallbacks,
    ): VideoPlayerController? =
        runCatching {
            ExoVideoPlayer(context, textureView, mediaUri, callbacks)
        }.getOrNull()
}
