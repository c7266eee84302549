package app.youtube

import qi.c_2
import r3.l
import fullscreen.g_2

class PlayerCallbackRunner(
    private val observer: l,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                for (listener in observer.c) {
                    val view = listener.a
                    // A player that is not ready yet gets initialized instead of resumed
                    if (!view.d) {
                        view.e.invoke()
                        continue
                    }
                    val tracker = view.c
                    val youTubePlayer = view.webViewYouTubePlayer.youtubePlayer
                    // Without a known video id there is nothing to reload, so this listener is
                    // skipped and its player type stays set.
                    val videoId = tracker.videoId ?: continue
                    val isPlaying = tracker.isPlaying
                    // Only an HTML5 player error triggers reloading the last video at its last position
                    if (isPlaying && tracker.playerType == c_2.HTML_5_PLAYER) {
                        val second = tracker.currentSecond
                        // cueVideo picks d over b. Both receive the same id and second.
                        if (tracker.cueVideo) {
                            (youTubePlayer as g_2).d(videoId, second)
                        } else {
                            (youTubePlayer as g_2).b(videoId, second)
                        }
                    } else if (!isPlaying && tracker.playerType == c_2.HTML_5_PLAYER) {
                        (youTubePlayer as g_2).d(videoId, tracker.currentSecond)
                    }
                    // Clearing the type means a later run reloads only after the tracker reports
                    // HTML5 again.
                    tracker.playerType = null
                }
            }
            else -> {
                // Listeners have nothing to do in this mode
                observer.c.forEach { }
            }
        }
    }
}
